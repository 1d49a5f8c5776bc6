/*
 * Keeps the date as a solar Calendar plus a lunar flag. show() rebuilds all three columns from
 * that state, while onPicked turns a wheel change back into a solar date, redraws and notifies the
 * listener. The setters call show() rather than the listener.
 */
package com.widget.calendar.memorial.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar

/**
 * 年、月、日三列选择器，可按公历或农历显示；选中的日期总以公历 [CalendarData.calendar] 给出。
 */
class BirthdayDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** 选中的日期（公历） */
    class CalendarData(val calendar: Calendar)

    fun interface OnDateChangedListener {
        fun onDateChanged(calendarData: CalendarData)
    }

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private var lunar = false
    private var listener: OnDateChangedListener? = null

    var calendarData = CalendarData(Calendar.getInstance())
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Creates equal-width columns that stop at their ends instead of wrapping; any change goes
        // through onPicked.
        for (picker in listOf(yearPicker, monthPicker, dayPicker)) {
            picker.wrapSelectorWheel = false
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            picker.setOnValueChangedListener { _, _, _ -> onPicked() }
        }
        // Starts on today's date in solar mode.
        show()
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener) {
        this.listener = listener
    }

    fun setLunarDate(data: CalendarData, animate: Boolean) {
        lunar = true
        calendarData = data
        show()
    }

    fun setSolarDate(calendar: Calendar) {
        lunar = false
        calendarData = CalendarData(calendar)
        show()
    }

    fun enableLunar() {
        lunar = true
        show()
    }

    fun disableLunar() {
        lunar = false
        show()
    }

    fun setNumberPickerYearVisibility(visibility: Int) {
        yearPicker.visibility = visibility
    }

    /**
     * Calendar months are zero-based, hence the +1 for Solar.
     */
    private fun solar() = calendarData.calendar.let { Solar.fromYmd(it[Calendar.YEAR], it[Calendar.MONTH] + 1, it[Calendar.DAY_OF_MONTH]) }

    /** 农历某年的月份，闰月为负 */
    private fun lunarMonths(year: Int) = LunarYear.fromYear(year).months.filter { it.year == year }

    /**
     * Labels are cleared before the bounds change and set after, so old labels never meet a new
     * range. The value is clamped, so 31 in a 1..30 range gives 30.
     */
    private fun setRange(picker: NumberPicker, min: Int, max: Int, value: Int, names: List<String>?) {
        picker.displayedValues = null
        picker.minValue = min
        picker.maxValue = max
        picker.displayedValues = names?.toTypedArray()
        picker.value = value.coerceIn(min, max)
    }

    private fun show() {
        val solar = solar()
        if (lunar) {
            val date = solar.lunar
            val months = lunarMonths(date.year)
            // Matches by month number, so a leap month, numbered negative, lands on its own entry;
            // the month column holds list indices, not month numbers.
            val monthIndex = months.indexOfFirst { it.month == date.month }
            setRange(yearPicker, 1901, 2099, date.year, null)
            setRange(monthPicker, 0, months.size - 1, monthIndex, months.map { Lunar.fromYmd(date.year, it.month, 1).monthInChinese + "月" })
            val dayCount = months[monthIndex].dayCount
            // Day labels come from the stored month itself, 29 or 30 of them.
            setRange(dayPicker, 1, dayCount, date.day, (1..dayCount).map { Lunar.fromYmd(date.year, date.month, it).dayInChinese })
        } else {
            setRange(yearPicker, 1901, 2099, solar.year, null)
            setRange(monthPicker, 1, 12, solar.month, null)
            // The day limit follows the stored month, so February 2023 allows 28.
            setRange(dayPicker, 1, calendarData.calendar.getActualMaximum(Calendar.DAY_OF_MONTH), solar.day, null)
        }
    }

    private fun onPicked() {
        val result = if (lunar) {
            val months = lunarMonths(yearPicker.value)
            // Clamps the index when the new year has fewer months; for example, index 12 of a leap
            // year, moved to a 12-month year, picks the last month.
            val month = months[monthPicker.value.coerceAtMost(months.size - 1)]
            Lunar.fromYmd(yearPicker.value, month.month, dayPicker.value.coerceAtMost(month.dayCount)).solar
        } else {
            val first = Solar.fromYmd(yearPicker.value, monthPicker.value, 1)
            // The day is clamped to the picked month's length, so moving from Jan 31 to February
            // 2023 lands on Feb 28; Calendar again takes a zero-based month.
            Solar.fromYmd(first.year, first.month, dayPicker.value.coerceAtMost(Calendar.getInstance().apply { set(first.year, first.month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        // A fresh Calendar keeps the current time of day; only the year, month and day are set.
        calendarData = CalendarData(Calendar.getInstance().apply { set(result.year, result.month - 1, result.day) })
        // Redraws first, so the columns match the clamped date before the listener sees it.
        show()
        listener?.onDateChanged(calendarData)
    }
}
