/*
 * Binds icon items into a grid of check boxes, each with an icon above its text. The row at
 * adapter position 0 gets a fixed add-style look and is never checked; other rows are checked when
 * their item id equals the stored selection.
 */
package com.privavio.uejeyxgha.nieuexhhxn.calendar

import android.annotation.SuppressLint
import android.widget.CheckBox
import app.birthday.model.ColorUtils
import app.birthday.model.IconItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R

class IconOptionAdapter : BaseQuickAdapter<IconItem, BaseViewHolder>(R.layout.grid_option) {
    /**
     * Compared with item.id, not with the adapter position.
     */
    private var selectedPosition: Int = -1

    /**
     * Only stores the value; rows show it after they are bound again.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    @SuppressLint("UseCompatLoadingForDrawables", "ResourceType")
    override fun convert(holder: BaseViewHolder, item: IconItem) {
        val box: CheckBox = holder.getView(R.id.option)
        //图片
        var drawableLeft = context.getDrawable(item.imageString)
        if (drawableLeft != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size.
            drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
        }
        box.setCompoundDrawables(null, drawableLeft, null, null)
        box.text = item.data
        //选择功能
        if (holder.adapterPosition == 0) {
            box.setBackgroundResource(R.drawable.add_item_background)
            box.setTextColor(context.resources.getColor(R.color.white, null))
            box.isChecked = false
        } else {

            box.setBackgroundResource(ColorUtils.getItemBackground(context))
            box.setTextColor(context.resources.getColor(R.color.black, null))
            // With selection 3, only a row whose item id is 3 is checked.
            box.setChecked(if (selectedPosition == item.id) true else false)
        }
    }
}
