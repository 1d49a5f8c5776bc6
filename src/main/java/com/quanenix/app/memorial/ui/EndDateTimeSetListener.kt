/*
 * Applies the end picker's result to the fragment. When isEnd is set, the chosen values are stored
 * and shown; otherwise the end time is reset to zeros and its field emptied.
 */
package com.quanenix.app.memorial.ui

import android.widget.TextView
import app.birthday.model.dialog.DateTimePickerDialog
import com.lq.weather.liuying.R

/** 结束时间 */
class EndDateTimeSetListener(val fragment: AddScheduleFragment) : DateTimePickerDialog.OnDateTimeSetListener {
    override fun onConfirm(isEnd: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, isChooseEnd: Boolean) {
        if (isEnd) {
            fragment.endYear = year
            fragment.endMonth = month
            fragment.endDay = day
            fragment.endHour = hour
            fragment.endMinute = minute
            fragment.requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text = "${fragment.endYear}-${fragment.endMonth}-${fragment.endDay}  ${fragment.endHour}:${fragment.minuteFormat.format(fragment.endMinute)}"
        } else {
            // This is the same reset the start listener performs for isChooseEnd: every end field
            // becomes zero and the end label goes blank.
            fragment.endYear = 0
            fragment.endMonth = 0
            fragment.endDay = 0
            fragment.endHour = 0
            fragment.endMinute = 0
            fragment.requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text = ""
        }
    }
}
