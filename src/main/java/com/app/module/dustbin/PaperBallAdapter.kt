/*
 * Binds each DustbinItem's content into a paper_ball_type row and shows the remind icon only on
 * the row at position zero.
 */
package com.app.module.dustbin

import android.content.Context
import app.ui.dialog2.DustbinItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R

class PaperBallAdapter(mcontext: Context) : BaseQuickAdapter<DustbinItem, BaseViewHolder>(R.layout.paper_ball_type) {

    override fun convert(holder: BaseViewHolder, item: DustbinItem) {
        holder.setText(R.id.tv_holiday, item.content)
        // The position comes from the holder at bind time, not from the item itself.
        if (holder.adapterPosition == 0) {
            // 仅第一项显示提醒图标
            holder.setGone(R.id.iv_remind, false)
        } else {
            // 其余项隐藏提醒图标
            holder.setGone(R.id.iv_remind, true)
        }
    }
}
