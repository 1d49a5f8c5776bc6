package com.weather.app.notebook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.notebook.NotebookItem

class HistoryAdapter : BaseQuickAdapter<NotebookItem, BaseViewHolder>(
    layoutResId = R.layout.item_notebook_1
) {
    override fun convert(holder: BaseViewHolder, item: NotebookItem) {
        if (item.commemorationDay?.iconRes != null)
            holder.setImageResource(R.id.commemoration_day, item.commemorationDay!!.iconRes)
        else
            holder.setImageResource(R.id.commemoration_day, R.mipmap.ic_day_4)

        holder.setText(R.id.date, "${item.dateTime?.get(1)}/${item.dateTime?.get(2)}")
        holder.setText(R.id.time,
            "${if (item.dateTime?.get(3)!! < 13) "上午" else "下午"}" +
                    "${item.dateTime?.get(4)}:" +
                    "${item.dateTime?.get(5)}"
        )
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.content, item.content)
    }
}
