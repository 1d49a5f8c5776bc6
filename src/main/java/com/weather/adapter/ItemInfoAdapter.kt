package com.weather.adapter

import com.lq.weather.liuying.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.ServiceCard

/**
 * RecyclerView adapter displaying service cards.
 *
 * Each item shows an icon, a name and a status line.
 */
class ItemInfoAdapter : BaseQuickAdapter<ServiceCard, BaseViewHolder>(R.layout.item_info, null) {
    override fun convert(holder: BaseViewHolder, item: ServiceCard) {
        holder.setText(R.id.tv, item.name)
        holder.setText(R.id.tv_sub, item.status)
        holder.setImageResource(R.id.iv, item.resource)
    }
}
