/*
 * Stores the start date and time confirmed in the picker on the fragment and shows it in the start
 * field. When isChooseEnd is set, it also clears the stored end time, then refreshes the reminder
 * view and reapplies the repeat type.
 */
package com.quanenix.app.memorial.ui

import android.widget.TextView
import app.birthday.model.dialog.DateTimePickerDialog
import com.lq.weather.liuying.R

/** 开始时间 */
class BeginDateTimeSetListener(val fragment: AddScheduleFragment) : DateTimePickerDialog.OnDateTimeSetListener {
    override fun onConfirm(isEnd: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, isChooseEnd: Boolean) {
        // Fields are written first because the label, refreshRemindView and applyRepeat all read
        // them back from the fragment; for example 2024, 3, 5 shows as "2024-3-5" before two
        // spaces and the time.
        fragment.year = year
        fragment.month = month
        fragment.day = day
        fragment.hour = hour
        fragment.minute = minute
        fragment.requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text = "${fragment.year}-${fragment.month}-${fragment.day}  ${fragment.hour}:${fragment.minuteFormat.format(fragment.minute)}"
        if (isChooseEnd) {
            fragment.endYear = 0
            fragment.endMonth = 0
            fragment.endDay = 0
            fragment.endHour = 0
            fragment.endMinute = 0
            fragment.requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text = ""
        }
        fragment.refreshRemindView()
        fragment.applyRepeat(fragment.repeatType)
    }
}
