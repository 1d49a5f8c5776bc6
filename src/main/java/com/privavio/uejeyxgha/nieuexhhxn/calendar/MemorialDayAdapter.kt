package com.privavio.uejeyxgha.nieuexhhxn.calendar

import android.view.View
import android.widget.CheckBox
import app.birthday.model.CommemorationDay
import app.birthday.model.DateChecker
import app.birthday.model.LunarCalendar
import app.swipe.SwipeHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout

class MemorialDayAdapter : BaseQuickAdapter<CommemorationDay, BaseViewHolder>(R.layout.item_memorial_day) {


    private var feedbackRepository:FeedbackRepository? = null
    val swipeHelper = SwipeHelper()

    fun setNsSwipeListener(nsSwipeListener: FeedbackRepository) {
        feedbackRepository = nsSwipeListener
    }

    override fun convert(holder: BaseViewHolder, item: CommemorationDay) {
        //item 的 swipe实现
        val swipeLayout = holder.getView<SwipeRevealLayout>(R.id.swipe_layout)
        swipeHelper.bind(swipeLayout, item.id.toString())
        //item checkbox 编辑模式
        val cb = holder.getView<CheckBox>(R.id.item_cb)
        cb.visibility=if(item.isEditMode) View.VISIBLE else View.GONE
        cb.isChecked=item.isChecked
        holder.setText(R.id.tv_commemoration_name, item.name)
        if(item.isLunar){
            if(item.showLunar) {
                val showDate = LunarCalendar.toLunar(item.year, item.month, item.day)
                holder.setText(R.id.tv_commemoration_date, "${showDate[0]}${showDate[1]} (${item.month}月${item.day}日)")
            }else {
                holder.setText(R.id.tv_commemoration_date, "${item.month}月${item.day}日")
            }
            holder.setText(R.id.tv_tip, DateChecker.formatMonthDay(item.month, item.day))
        }else{
            if(item.showLunar) {
                val showDate = LunarCalendar.toLunar(item.year, item.month, item.day)
                holder.setText(R.id.tv_commemoration_date, "${item.year}年${showDate[0]}${showDate[1]} (${item.month}月${item.day}日)")
            }else {
                holder.setText(R.id.tv_commemoration_date, "${item.month}月${item.day}日")
            }
            holder.setText(R.id.tv_tip, "${DateChecker.formatYear(item.year)}，${DateChecker.formatMonthDay(item.month, item.day)}")
        }
        val distance = DateChecker.daysUntil("${item.year}-${item.month}-${item.day}")
        if (distance > 0) {
            holder.setText(R.id.tv_days_distance, "$distance 天后")
        } else {
            holder.setText(R.id.tv_days_distance, "今天纪念日")
        }

        swipeLayout.setLockDrag(lockDrag)
        swipeLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onOpened(layout: SwipeRevealLayout) {}
            override fun onClosed(layout: SwipeRevealLayout) {
                feedbackRepository?.onDelete(item.id)
            }

            override fun onSlide(layout: SwipeRevealLayout, slideOffset: Float) {}
        })
    }

    interface FeedbackRepository {
        fun onDelete(id:Int?)
    }

    var lockDrag: Boolean = false

    init {
        swipeHelper.isEnabled = true
    }
}
