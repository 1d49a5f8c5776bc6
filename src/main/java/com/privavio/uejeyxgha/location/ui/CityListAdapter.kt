/*
 * Binds each CityInfo2 into one item_city row for a BaseQuickAdapter list and registers four child
 * view ids whose clicks the base adapter passes to its child-click listener. The public locked
 * flag is read on every bind to enable or disable the row background. The name shown falls back
 * from district to city to province. Weather, air quality and temperature values come from the
 * item, formatted through WeatherUtils and PollutionLevelMapper.
 */
package com.privavio.uejeyxgha.location.ui

import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.util.LogUtils
import app.base.util.WeatherUtils
import app.base.util.PollutionLevelMapper
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2

class CityListAdapter : BaseQuickAdapter<CityInfo2, BaseViewHolder>(R.layout.item_city) {
    init {
        // Done once in init, so every row inflated later reports clicks on these ids.
        addChildClickViewIds(R.id.bg_itemCity, R.id.iv_del, R.id.iv_default, R.id.tv_time)
    }
    /**
     * Read only inside convert, so after changing it the caller must rebind the visible rows
     * before they show the new state.
     */
    var locked = false
    override fun convert(holder: BaseViewHolder, item: CityInfo2) {
        // Both branches set the state because row views are recycled, and setting it in one branch
        // only would carry a disabled background into another row.
        if(locked){
            holder.getView<ConstraintLayout>(R.id.bg_itemCity).isEnabled = false
        }else{
            holder.getView<ConstraintLayout>(R.id.bg_itemCity).isEnabled = true
        }
        // TextUtils.isEmpty treats null and "" alike, so an item with an empty district and a set
        // city shows the city, and an item missing all three shows an empty string.
        holder.getView<TextView>(R.id.tv_name).text = if (!TextUtils.isEmpty(item.district)) {
            item.district
        } else if (!TextUtils.isEmpty(item.city)) {
            item.city
        } else {
            item.province ?: ""
        }
        LogUtils.d("city mangaer ${item.iconId}")
        LogUtils.d("city mangaer type ${item.type}")
        // The type picks the mapping that reads iconId, and any type other than 1 or 2 leaves the
        // recycled row's previous icon in place.
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.iv_weather, WeatherUtils.hfIconRes(item.iconId))
            }
            2 -> {
                holder.setImageResource(R.id.iv_weather, WeatherUtils.weatherIconRes(item.iconId))
            }
        }

        holder.getView<TextView>(R.id.tv_weather).text = item.weatherRange ?: ""
        holder.getView<TextView>(R.id.tv_weatherDesc).text = item.weatherStatus
        holder.getView<TextView>(R.id.tv_air).text = WeatherUtils.aqiLevel(item.airQuality)
        // The level string from aqiLevel serves both as the label and as the key for its
        // background resource.
        holder.getView<TextView>(R.id.tv_air).setBackgroundResource(PollutionLevelMapper.getLevelIconRes(WeatherUtils.aqiLevel(item.airQuality)))
        holder.setText(R.id.tv_TEM,item.tem+"°")
        // Both branches are set for the same recycling reason as the enabled state above.
        if (item.isLocation) {
            holder.setVisible(R.id.iv_add, true)
        } else {
            holder.setVisible(R.id.iv_add, false)
        }

    }
}
