/*
 * Binds each commemoration day to a swipeable row that shows a name, a lunar or solar date, a
 * zodiac tip and the days remaining. The shared ViewBinderHelper tracks each SwipeRevealLayout's
 * open or closed state by item id, so the state follows the item across recycled views. With
 * setOpenOnlyOne, opening one row closes any other open row. Whenever a row's swipe layout closes,
 * the registered listener receives that item's id through onDelete. lockDrag is applied only in
 * convert, so changing it affects rows only once they are rebound.
 */
package com.privavio.uejeyxgha.nieuexhhxn.calendar

import android.view.View
import android.widget.CheckBox
import app.birthday.model.CommemorationDay
import com.lq.weather.liuying.R
import com.quanenix.app.memorial.ui.DateUtil
import com.quanenix.app.memorial.ui.LunarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

class MemorialDayAdapter : BaseQuickAdapter<CommemorationDay, BaseViewHolder>(R.layout.item_memorial_day) {


    private var swipeCloseListener:OnSwipeCloseListener? = null
    val swipeHelper = ViewBinderHelper()

    fun setOnSwipeCloseListener(listener: OnSwipeCloseListener) {
        swipeCloseListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CommemorationDay) {
        //item 的 swipe实现
        val swipeLayout = holder.getView<SwipeRevealLayout>(R.id.swipe_layout)
        // Keyed by id.toString(), so items with equal ids, or two null ids that both become
        // "null", share one swipe state.
        swipeHelper.bind(swipeLayout, item.id.toString())
        //item checkbox 编辑模式
        val cb = holder.getView<CheckBox>(R.id.item_cb)
        cb.visibility=if(item.isShowed) View.VISIBLE else View.GONE
        cb.isChecked=item.isSelected
        holder.setText(R.id.tv_commemoration_name, item.nickName)
        // When the year is hidden, the tip is just the zodiac sign; otherwise the year and the
        // zodiac animal of item.year are also shown.
        if(item.isGoneYear){
            if(item.isLunar) {
                val showDate = LunarUtil.lunarStrings(item.year, item.month, item.day)
                // Lunar form joins the first two strings from lunarStrings, then adds the numeric
                // month and day in brackets.
                holder.setText(R.id.tv_commemoration_date, "${showDate[0]}${showDate[1]} (${item.month}月${item.day}日)")
            }else {
                holder.setText(R.id.tv_commemoration_date, "${item.month}月${item.day}日")
            }
            holder.setText(R.id.tv_tip, DateUtil.zodiacSign(item.month, item.day))
        }else{
            if(item.isLunar) {
                val showDate = LunarUtil.lunarStrings(item.year, item.month, item.day)
                holder.setText(R.id.tv_commemoration_date, "${item.year}年${showDate[0]}${showDate[1]} (${item.month}月${item.day}日)")
            }else {
                holder.setText(R.id.tv_commemoration_date, "${item.month}月${item.day}日")
            }
            holder.setText(R.id.tv_tip, "${DateUtil.zodiacAnimal(item.year)}，${DateUtil.zodiacSign(item.month, item.day)}")
        }
        // The string is not zero-padded, e.g. year 2020, month 3, day 5 gives "2020-3-5".
        val distance = DateUtil.dayCount("${item.year}-${item.month}-${item.day}")
        // Zero and any negative result both fall to the anniversary-today text.
        if (distance > 0) {
            holder.setText(R.id.tv_days_distance, "$distance 天后")
        } else {
            holder.setText(R.id.tv_days_distance, "今天纪念日")
        }

        swipeLayout.setLockDrag(lockDrag)
        // Each bind replaces the previous listener, so callbacks use the item currently bound to
        // this view.
        swipeLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onOpened(layout: SwipeRevealLayout?) {}
            override fun onClosed(layout: SwipeRevealLayout?) {
                swipeCloseListener?.onDelete(item.id)
            }

            override fun onSlide(layout: SwipeRevealLayout?, slideOffset: Float) {}
        })
    }

    interface OnSwipeCloseListener {
        fun onDelete(id:Int?)
    }

    var lockDrag: Boolean = false

    init {
        // Set once at construction, before any row is bound.
        swipeHelper.setOpenOnlyOne(true)
    }
}
