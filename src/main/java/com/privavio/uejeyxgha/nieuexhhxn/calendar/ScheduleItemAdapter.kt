/*
 * Binds one schedule row with its start time, title, a reminder count, an optional end label, and
 * top and bottom connector lines set by the row's position. Tapping a row opens
 * ScheduleDetailsActivity for that schedule through runWhenVisible on the host activity. today is
 * filled once, when the adapter is created, and the end-date check compares against those stored
 * parts.
 */
package com.privavio.uejeyxgha.nieuexhhxn.calendar

import android.app.Activity
import com.lq.weather.liuying.R
import app.base.util.DateUtils
import app.birthday.model.Schedule
import app.system.util.runWhenVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privavio.uejeyxgha.nieuexhhxn.addevent.ScheduleDetailsActivity
import java.text.DecimalFormat

class ScheduleItemAdapter(val activity: Activity) : BaseQuickAdapter<Schedule, BaseViewHolder>(R.layout.item_schedule_item) {

    private val today = DateUtils.dateParts(null)
    /**
     * Pads minutes to two digits while hours stay unpadded, e.g. hour 9 and minute 5 show as
     * "9:05".
     */
    private val twoDigitFormat = DecimalFormat("00")

    override fun convert(holder: BaseViewHolder, item: Schedule) {
        holder.setText(R.id.tv_time, "${item.beginHour}:${twoDigitFormat.format(item.beginMinute)}")
        holder.setText(R.id.tv_title, item.content)
        // The reminder label is hidden only for exactly one reminder of type 1. Every other case
        // shows the count, including an empty list.
        if (item.remindList != null && item.remindList!!.size == 1 && item.remindList!![0].type == 1) {
            holder.setVisible(R.id.tv_reminder, false)
        } else {
            holder.setVisible(R.id.tv_reminder, true)
            holder.setText(R.id.tv_reminder, "${item.remindList?.size}个提醒")
        }
        // An end label appears only when the end year, month and day are all positive.
        if (item.endYear > 0 && item.endMonth > 0 && item.endDay > 0) {
            holder.setVisible(R.id.tv_end, true)
            // 结束日期为今天时只显示时分
            if (item.endYear == today[0] && item.endMonth == today[1] && item.endDay == today[2]) {
                holder.setText(R.id.tv_end, "${item.endHour}:${twoDigitFormat.format(item.endMinute)}结束")
            } else {
                holder.setText(R.id.tv_end, "${item.endYear}-${item.endMonth}-${item.endDay}结束")
            }
        } else {
            holder.setVisible(R.id.tv_end, false)
        }
        // The first row hides its top line.
        if (holder.adapterPosition == 0) {
            holder.setVisible(R.id.v_line_top, false)
        } else {
            holder.setVisible(R.id.v_line_top, true)
        }
        // The last row hides its bottom line only when there is more than one row, so a single row
        // keeps both its top and bottom lines as set here.
        if (holder.adapterPosition == data.size - 1 && data.size > 1) {
            holder.setVisible(R.id.v_line_bottom, false)
        } else {
            holder.setVisible(R.id.v_line_bottom, true)
        }
        holder.itemView.setOnClickListener {
            activity.runWhenVisible {
                ScheduleDetailsActivity.start(context, item)
            }
        }
    }
}
