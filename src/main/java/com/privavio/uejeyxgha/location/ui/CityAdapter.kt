/*
 * Fills the tvCenterText view of the given row layout for each CityInfo item. It shows the
 * nickname when one is set, and otherwise the name, shortened when it is long. It marks the view
 * selected when CityManager returns a non-empty address for the city's code.
 */
package com.privavio.uejeyxgha.location.ui

import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.base.util.CityManager
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.CityInfo
import com.lq.weather.liuying.R

/**
 * 省市区三级联动地址选择列表适配器
 *
 */
class CityAdapter(@LayoutRes layoutId: Int) :
    BaseQuickAdapter<CityInfo, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: CityInfo) {
        item.let {  cityInfo ->
            if (StringUtils.isEmpty(cityInfo.nickname)) {
                val cityName: String = cityInfo.name!!
                // Names longer than five characters keep their first three characters and their
                // last one, so a seven-character name "ABCDEFG" is shown as "ABC...G".
                if (cityName.length > 5) {
                    val start = cityName.substring(0, 3)
                    val end = cityName.substring(cityName.length - 1, cityName.length)
                    holder.setText(R.id.tvCenterText, "$start...$end")
                } else {
                    holder.setText(R.id.tvCenterText, cityInfo.name)
                }
            } else {
                holder.setText(R.id.tvCenterText, cityInfo.nickname)
            }
            // Selection depends only on the address lookup and is set on every bind, so a recycled
            // row never keeps a stale selected state.
            holder.getView<TextView>(R.id.tvCenterText).isSelected =
                !TextUtils.isEmpty(CityManager.getAddressByCode(cityInfo.code))
        }
    }
}
