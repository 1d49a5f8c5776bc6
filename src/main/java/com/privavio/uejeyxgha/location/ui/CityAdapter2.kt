/*
 * Binds each CityInfo2 to a city-manager row, and switches between two modes. Edit mode shows the
 * delete and default controls. View mode shows the weather icon and temperature range. The shared
 * `editing` flag is read only while a row binds, so rows change mode only when the adapter rebinds
 * them. Taps on the registered child ids go to the adapter's item child click listener.
 */
package com.privavio.uejeyxgha.location.ui

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.util.LogUtils
import app.base.util.WeatherUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.CityInfo2
import com.lq.weather.liuying.R

/**
 * 多城市管理适配器
 */
class CityAdapter2() : BaseQuickAdapter<CityInfo2, BaseViewHolder>(
    R.layout.item_city_manager_normal2, null
) {
    /**
     * This is one flag for all rows. Changing it alters nothing on screen until the affected rows
     * are bound again.
     */
    var editing = false

    init {
        // Registering these ids makes taps on them go to the child click listener instead of the
        // whole-row item click.
        addChildClickViewIds(R.id.city_delete)
        addChildClickViewIds(R.id.city_default)
        addChildClickViewIds(R.id.city_weather_layout)
    }

    override fun convert(holder: BaseViewHolder, item: CityInfo2) {
        if (editing) {
            holder.getView<ImageButton>(R.id.city_delete).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.city_default).visibility = View.VISIBLE

            holder.getView<ImageView>(R.id.city_weather_img).visibility = View.GONE
            holder.getView<TextView>(R.id.city_weather_range).visibility = View.GONE
            // A disabled view does not fire its click listener, so the weather area cannot be
            // tapped while the edit controls are visible.
            holder.getView<LinearLayout>(R.id.city_weather_layout).isEnabled = false
        } else {
            holder.getView<ImageButton>(R.id.city_delete).visibility = View.GONE
            holder.getView<TextView>(R.id.city_default).visibility = View.GONE

            holder.getView<ImageView>(R.id.city_weather_img).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.city_weather_range).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.city_weather_layout).isEnabled = true
        }
        // The title falls back from district to city to province. TextUtils.isEmpty treats null
        // and "" alike. For example, district "" and city "A" shows "A". If all three are empty,
        // the title is the province value, or "" when province is null.
        holder.getView<TextView>(R.id.city_title).text =
            if (!TextUtils.isEmpty(item.district)) {
                item.district
            } else {
                if (!TextUtils.isEmpty(item.city)) {
                    item.city
                } else {
                    item.province ?: ""
                }
            }

        holder.getView<ImageView>(R.id.city_loc_icon).visibility = if (item.isLocation) {
            View.VISIBLE
        } else {
            View.GONE
        }
        LogUtils.d("city mangaer " + item.iconId)
        LogUtils.d("city mangaer type " + item.type)
        // The type chooses the icon mapping: 1 uses hfIconRes and 2 uses weatherIconRes. Any other
        // type sets no image here.
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.city_weather_img, WeatherUtils.hfIconRes(item.iconId))
            }
            2 -> {
                holder.setImageResource(R.id.city_weather_img, WeatherUtils.weatherIconRes(item.iconId))
            }
        }
        holder.getView<TextView>(R.id.city_weather_range).text = item.weatherRange ?: ""
        // The selected states follow isCurrentShow and isDefault. The default label also switches
        // between its two texts on isDefault.
        holder.getView<RelativeLayout>(R.id.city_content).isSelected = item.isCurrentShow
        holder.getView<TextView>(R.id.city_default).isSelected = item.isDefault
        holder.getView<TextView>(R.id.city_default).text = if (item.isDefault) {
            "已为默认城市"
        } else {
            "设为默认城市"
        }
    }
}
