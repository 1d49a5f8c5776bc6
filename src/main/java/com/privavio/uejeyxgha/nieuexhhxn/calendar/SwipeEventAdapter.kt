/*
 * Binds anniversary records into swipeable rows. Each row shows a selection box, the name, the
 * date in solar or lunar form, zodiac text and the days until the next occurrence. A shared
 * ViewBinderHelper keys each row's swipe state by eventId, so open or closed state follows the
 * item through view recycling, and only one row can be open at a time. When a row opens, its
 * eventId goes to the listener given to setSwipeListener.
 */
package com.privavio.uejeyxgha.nieuexhhxn.calendar

import android.view.View
import android.widget.CheckBox
import app.birthday.model.Anniversary
import com.quanenix.app.memorial.ui.DateUtil
import com.quanenix.app.memorial.ui.LunarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.lq.weather.liuying.R

class SwipeEventAdapter : BaseQuickAdapter<Anniversary, BaseViewHolder>(R.layout.list_event) {
    val helper = ViewBinderHelper()
    private var swipeListener: SwipeOpenListener? = null
    //限制左滑
    var lockDrag: Boolean = false

    interface SwipeOpenListener {
        fun onSwipeOpen(eventId: Int?)
    }

    init {
        helper.setOpenOnlyOne(true)
    }

    fun setSwipeListener(listener: SwipeOpenListener) {
        swipeListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Anniversary) {
        //给View绑定UID
        helper.bind(holder.getView(R.id.swipe_layout), item.eventId.toString())
        /**
         * 事件名称
         */
        val selectBox: CheckBox = holder.getView(R.id.select_box)
        // The box takes no space unless isShowed is set; its checked state is reset from
        // isSelected on each bind because views are recycled.
        selectBox.visibility = if (item.isShowed) View.VISIBLE else View.GONE
        selectBox.isChecked = item.isSelected
        holder.setText(R.id.event_title, item.nickName)

        //如果是隐去年份
        if (item.isGoneYear) {
            if (item.isLunar) {
                // Only the first two parts of the lunar array are shown, followed by the solar
                // month and day in brackets.
                var array: Array<String?> = LunarUtil.getLunarParts(item.year, item.month, item.day)
                holder.setText(R.id.event_date, "" + array[0] + array[1] + " (" + item.month + "月" + item.day + "日)")
            } else {
                holder.setText(R.id.event_date, "" + item.month + "月" + item.day + "日")
            }
            holder.setText(R.id.step_num, DateUtil.zodiacSign(item.month, item.day))
        } else {
            if (item.isLunar) {
                var array: Array<String?> = LunarUtil.getLunarParts(item.year, item.month, item.day)
                holder.setText(R.id.event_date, "" + item.year + "年" + array[0] + array[1] + " (" + item.month + "月" + item.day + "日)")
            } else {
                holder.setText(R.id.event_date, "" + item.year + "年" + item.month + "月" + item.day + "日")
            }
            // The animal sign needs the year, so it appears only when the year is not hidden.
            var zodiac: String = DateUtil.zodiacAnimal(item.year)
            holder.setText(R.id.step_num, "" + zodiac + "，" + DateUtil.zodiacSign(item.month, item.day))
        }
        // 距下一次纪念日的天数
        val days: Int = DateUtil.dayCount("" + item.year + "-" + item.month + "-" + item.day)
        // Any result of zero or below, not just zero, shows the today label.
        if (days > 0) {
            holder.setText(R.id.next_ts, "" + days + " 天后")
        } else {
            holder.setText(R.id.next_ts, "今天出生")
        }

        //Swip移动监听事件
        val swipeRevealLayout: SwipeRevealLayout = holder.getView(R.id.swipe_layout)
        swipeRevealLayout.setLockDrag(lockDrag)
        // A new listener is set on each bind so that it captures the item now in this row rather
        // than an earlier one.
        swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onSlide(view: SwipeRevealLayout?, v: Float) {}
            override fun onClosed(view: SwipeRevealLayout?) {}
            override fun onOpened(view: SwipeRevealLayout?) {
                if (swipeListener != null) {
                    swipeListener?.onSwipeOpen(item.eventId)
                }
            }
        })
    }
}
