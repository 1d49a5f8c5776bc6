/*
 * Fills each notebook row with a commemoration icon, a date and time built from the item's
 * dateParts list, plus title and content.
 */
package com.weather.app.notebook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.notebook.NotebookItem
import com.lq.weather.liuying.R

class HistoryAdapter : BaseQuickAdapter<NotebookItem, BaseViewHolder>(
    layoutResId = R.layout.item_notebook_1
) {
    override fun convert(holder: BaseViewHolder, item: NotebookItem) {
        // Falls back to the ic_day_4 mipmap when the item has no commemoration or its id is null.
        if (item.commemoration?.id != null)
            holder.setImageResource(R.id.commemoration_day, item.commemoration!!.id)
        else
            holder.setImageResource(R.id.commemoration_day, R.mipmap.ic_day_4)

        holder.setText(R.id.date, "${item.dateParts?.get(1)}/${item.dateParts?.get(2)}")
        // Index 3 below 12 picks the morning prefix, otherwise afternoon; index 5 is zero-padded,
        // so 7 shows as 07.
        holder.setText(R.id.time,
            "${if (item.dateParts?.get(3)!! < 12) "上午" else "下午"}" +
                    "${item.dateParts?.get(4)}:" +
                    "${item.dateParts?.get(5).toString().padStart(2, '0')}"
        )
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.content, item.content)
    }
}
