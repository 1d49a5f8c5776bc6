package com.weather.adapter

import com.lq.weather.liuying.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.NamedIcon

/**
 * RecyclerView adapter displaying named icon entries.
 *
 * Shows an icon and a name; the desktop widget entry also shows an add marker.
 */
class WidgetAdapter :
    BaseQuickAdapter<NamedIcon, BaseViewHolder>(R.layout.item_widget, null) {
    /**
     *
     * @param holder 视图
     * @param item 数据
     */
    override fun convert(holder: BaseViewHolder, item: NamedIcon) {
        holder.setText(R.id.tv_widget, item.name)

        val icon = item.icon
        holder.setImageResource(R.id.iv_widget, icon!!)
        if (item.name == "桌面小组件") {
            holder.setVisible(R.id.iv_add_widget, true)
        } else {
            holder.setVisible(R.id.iv_add_widget, false)
        }
    }
}
