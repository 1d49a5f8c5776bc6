/*
 * Binds each ItemStatus into an item_status row, putting name, type and value in text views and
 * using the status string to pick the circle drawable behind view v1. The status must match one of
 * six fixed strings exactly; any other value matches no branch and leaves v1's background
 * unchanged.
 */
package com.weather.adapter

import com.lq.weather.liuying.R
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.ItemStatus

/**
 * Adapter for the air quality item status list.
 *
 * Displays each air quality parameter with a color-coded status
 * indicator.
 */
class AirQualityAdapter : BaseQuickAdapter<ItemStatus, BaseViewHolder>
    (R.layout.item_status, null) {
    override fun convert(holder: BaseViewHolder, item: ItemStatus) {
        holder.setText(R.id.tv, item.name)
        holder.setText(R.id.tv_status, item.type)
        // Concatenating with an empty string turns the value into text, so the CharSequence form
        // of setText is used whatever the value's type.
        holder.setText(R.id.tv_value, "" + item.value)

        val status = item.status
        // Each branch sets a different drawable.
        when (status) {
            "优" -> holder.getView<View>(R.id.v1).background = context
                .resources.getDrawable(R.drawable.shape_circle_status_good)

            "良" -> holder.getView<View>(R.id.v1).background = context
                .resources.getDrawable(R.drawable.shape_circle_status_not_bad)

            "轻度污染" -> holder.getView<View>(R.id.v1).background = context
                .resources.getDrawable(R.drawable.shape_circle_status_slight)

            "中度污染" -> holder.getView<View>(R.id.v1).background = context
                .resources.getDrawable(R.drawable.shape_circle_status_middle)

            "重度污染" -> holder.getView<View>(R.id.v1).background = context
                .resources.getDrawable(R.drawable.shape_circle_status_serious)

            "严重污染" -> holder.getView<View>(R.id.v1).background = context
                .resources.getDrawable(R.drawable.shape_circle_status_very_serious)
        }
    }
}
