/*
 * Shows each NotebookPicture as an image, using its id as a drawable resource, with a selected or
 * unselected badge read from a map keyed by adapter position. setSelected and clearSelection only
 * change that map, so a badge changes only when its row is next bound.
 */
package com.weather.app.notebook

import app.ui.notebook.NotebookPicture
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R

class NotebookAdapter : BaseQuickAdapter<NotebookPicture, BaseViewHolder>(R.layout.item_notebook_add_food) {

    /**
     * Keys are adapter positions, not items; a position with no entry is drawn as unselected.
     */
    private val selectedMap = mutableMapOf<Int, Boolean>()

    fun clearSelection() {
        selectedMap.clear()
    }

    override fun convert(holder: BaseViewHolder, item: NotebookPicture) {
        // item.id is passed straight in as a drawable resource id.
        holder.setImageResource(R.id.iv_food, item.id)
        if (selectedMap.isEmpty()) holder.setImageResource(R.id.iv_selected, R.mipmap.unselected)
        else for (entry in selectedMap) {
            if (selectedMap.containsKey(holder.adapterPosition)) {
                val selected = selectedMap[holder.adapterPosition]!!
                if (selected) holder.setImageResource(R.id.iv_selected, R.mipmap.selected)
                else holder.setImageResource(R.id.iv_selected, R.mipmap.unselected)
            } else holder.setImageResource(R.id.iv_selected, R.mipmap.unselected)
        }
    }

    fun setSelected(i: Int, isSelected: Boolean) {
        selectedMap[i] = isSelected
    }
}
