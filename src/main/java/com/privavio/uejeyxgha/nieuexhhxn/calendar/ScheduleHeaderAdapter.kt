/*
 * Renders a date header for each ScheduleDay and fills a nested vertical RecyclerView with that
 * day's schedules, ordered by start time. Every bind creates a new LinearLayoutManager and
 * ScheduleItemAdapter, so the field holds only the adapter of the most recently bound day.
 */
package com.privavio.uejeyxgha.nieuexhhxn.calendar

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.birthday.model.ScheduleDay
import com.lq.weather.liuying.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat

class ScheduleHeaderAdapter(val activity: Activity) : BaseQuickAdapter<ScheduleDay, BaseViewHolder>(R.layout.item_schedule_header) {

    private lateinit var scheduleItemAdapter: ScheduleItemAdapter
    /**
     * Only hour and minute are parsed, so all parsed values share the same date part and comparing
     * them orders by time of day.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")

    override fun convert(holder: BaseViewHolder, item: ScheduleDay) {
        holder.setText(R.id.tv_date, item.date)
        val scheduleList = holder.getView<RecyclerView>(R.id.rv_schedules)
        val manager = LinearLayoutManager(context)
        scheduleList.layoutManager=manager
        scheduleItemAdapter = ScheduleItemAdapter(activity)
        scheduleList.adapter=scheduleItemAdapter
        // The sort works in place, so the ScheduleDay's own list keeps the new order.
        val list = item.tempScheduleBeanList
        // 按开始时间排序
        list.sortWith { o1, o2 ->
            return@sortWith timeFormat.parse("${o1?.beginHour}:${o1.beginMinute}").compareTo(timeFormat.parse("${o2?.beginHour}:${o2.beginMinute}"))
        }
        scheduleItemAdapter.setList(list)
    }

}
