/*
 * Shows a bottom-anchored dialog of number pickers for choosing either a start or an end date and
 * time, then reports the choice to a listener. The constructor takes both the start and end
 * values: the edited side seeds the pickers and the other side is used for comparison on confirm.
 * Creating the dialog runs bindViews, which seeds the pickers and wires year and month changes to
 * refresh the preview and the day limit. Confirm compares the chosen value with the other side
 * through DateUtil before calling OnDateTimeSetListener.onConfirm.
 */
package app.birthday.model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.base.util.ToastHelper
import com.lq.weather.liuying.R
import com.quanenix.app.memorial.ui.DateUtil
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * A type of 1 edits the start values and any other type edits the end values.
 */
class DateTimePickerDialog(
    context: Context,
    private val type: Int,
    private val startYear: Int, private val startMonth: Int, private val startDay: Int,
    private val startHour: Int, private val startMinute: Int,
    private val endYear: Int, private val endMonth: Int, private val endDay: Int,
    private val endHour: Int, private val endMinute: Int
) : Dialog(context, R.style.ChooseDialog) {

    /**
     * The views stay null until bindViews runs from onCreate. The change lambdas and the click
     * handler read them with !!, so they assume the layout has already been bound.
     */
    private var yearPicker: NumberPicker? = null
    private var monthPicker: NumberPicker? = null
    private var dayPicker: NumberPicker? = null
    private var hourPicker: NumberPicker? = null
    private var minutePicker: NumberPicker? = null
    private var endTimeCheck: CheckBox? = null
    private var titleText: TextView? = null
    private var previewText: TextView? = null
    /**
     * The caller sets this before confirm is tapped. If it is null, confirm only dismisses the
     * dialog.
     */
    var listener: OnDateTimeSetListener? = null
    /**
     * This is taken once, when the object is built. The "now" fallback is the construction time,
     * not the time the dialog is shown.
     */
    private val calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_datetime_selector)
        // Both calls together mean the dialog closes only through its buttons or through code.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        bindViews()
    }

    fun bindViews() {
        titleText = findViewById(R.id.repeat_type_selector_title)
        endTimeCheck = findViewById(R.id.repeat_type_selector_schedule_type)
        yearPicker = findViewById(R.id.year)
        monthPicker = findViewById(R.id.month)
        dayPicker = findViewById(R.id.day)
        previewText = findViewById(R.id.preview)
        hourPicker = findViewById(R.id.hour)
        minutePicker = findViewById(R.id.minute)

        // Each button gets its own listener instance, and onClick chooses the action by view id.
        findViewById<View>(R.id.cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.confirm).setOnClickListener(ButtonClickListener())

        // A date of 0 means "not set yet": fall back to the current date and time
        if (type == 1) {
            titleText?.text = "设置开始时间"
            endTimeCheck?.visibility = View.GONE
            yearPicker?.value = if (startYear == 0) calendar.get(Calendar.YEAR) else startYear
            // Calendar.MONTH counts from 0 while the picker counts from 1. For example, 0 becomes
            // 1.
            monthPicker?.value = if (startMonth == 0) (calendar.get(Calendar.MONTH) + 1) else startMonth
            dayPicker?.value = if (startDay == 0) calendar.get(Calendar.DAY_OF_MONTH) else startDay
            hourPicker?.value = if (startYear == 0) calendar.get(Calendar.HOUR_OF_DAY) else startHour
            minutePicker?.value = if (startYear == 0) calendar.get(Calendar.MINUTE) else startMinute
            updatePreview(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        } else {
            titleText?.text = "设置结束时间"
            endTimeCheck?.visibility = View.VISIBLE
            yearPicker?.value = if (endYear == 0) calendar.get(Calendar.YEAR) else endYear
            monthPicker?.value = if (endMonth == 0) (calendar.get(Calendar.MONTH) + 1) else endMonth
            dayPicker?.value = if (endDay == 0) calendar.get(Calendar.DAY_OF_MONTH) else endDay
            hourPicker?.value = if (endYear == 0) calendar.get(Calendar.HOUR_OF_DAY) else endHour
            minutePicker?.value = if (endYear == 0) calendar.get(Calendar.MINUTE) else endMinute
            updatePreview(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }
        // This runs after seeding, so the first day range matches the seeded year and month.
        updateDayRange()
        // The number of days depends on both the year and the month, so these two listeners also
        // reset the day limit. A day change only refreshes the preview.
        yearPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            updatePreview(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
            updateDayRange()
        }
        monthPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            updatePreview(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
            updateDayRange()
        }
        dayPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            updatePreview(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }
    }

    /**
     * The month passed in is 1-based. The preview shows whatever DateUtil.weekdayName returns for
     * these values.
     */
    fun updatePreview(year: Int, month: Int, day: Int) {
        previewText?.text = DateUtil.weekdayName(year, month, day)
    }

    // Limits the day picker to the number of days in the selected month
    fun updateDayRange() {
        val month = monthPicker?.value
        // GregorianCalendar gives 29 for February of 2000 and 28 for February of 1900, since 1900
        // is a century year not divisible by 400.
        if (GregorianCalendar().isLeapYear(yearPicker?.value!!) && month == 2) {
            dayPicker?.maxValue = 29
        } else if (!GregorianCalendar().isLeapYear(yearPicker?.value!!) && month == 2) {
            dayPicker?.maxValue = 28
        } else {
            // A month outside 1 to 12 leaves the current maximum unchanged.
            when (month) {
                1, 3, 5, 7, 8, 10, 12 -> dayPicker?.maxValue = 31
                4, 6, 9, 11 -> dayPicker?.maxValue = 30
            }
        }
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.cancel -> dismiss()
                R.id.confirm -> {
                    listener?.let {
                        // The values are read when the button is tapped, not taken from the
                        // preview.
                        val y = yearPicker!!.value
                        val m = monthPicker!!.value
                        val d = dayPicker!!.value
                        val h = hourPicker!!.value
                        val min = minutePicker!!.value
                        if (type == 1) {
                            // The string is not zero-padded. For example, 2000, 3, 5, 9 and 7 give
                            // "2000-3-5 9:7".
                            val endDateTime = "$endYear-$endMonth-$endDay $endHour:$endMinute"
                            val currentDateTime = "$y-$m-$d $h:$min"
                            // Only this branch passes isCompared as true. It does so when
                            // DateUtil.isNotBefore holds for the end value and the chosen value.
                            if (DateUtil.isNotBefore(endDateTime, currentDateTime)) {
                                it.onConfirm(endTimeCheck?.isChecked == true, y, m, d, h, min, true)
                            } else {
                                it.onConfirm(endTimeCheck?.isChecked == true, y, m, d, h, min)
                            }
                        } else {
                            val startDateTime = "$startYear-$startMonth-$startDay $startHour:$startMinute"
                            val currentDateTime = "$y-$m-$d $h:$min"
                            // If isAfter does not hold, the result depends on the checkbox. When
                            // it is checked, a toast is shown and nothing is confirmed. When it is
                            // unchecked, the choice is confirmed anyway.
                            if (DateUtil.isAfter(startDateTime, currentDateTime)) {
                                it.onConfirm(endTimeCheck?.isChecked == true, y, m, d, h, min)
                            } else {
                                if (endTimeCheck?.isChecked == true) {
                                    ToastHelper.show("结束时间不能早于或等于开始时间")
                                    // This leaves onClick before dismiss, so the dialog stays open
                                    // for correction.
                                    return
                                } else {
                                    it.onConfirm(endTimeCheck?.isChecked == true, y, m, d, h, min)
                                }
                            }
                        }
                    }
                    // This runs on every confirm path except the toast branch, including when
                    // listener is null.
                    dismiss()
                }
            }
        }
    }

    interface OnDateTimeSetListener {
        /**
         * isEndlessMode receives the checkbox state. isCompared defaults to false.
         */
        fun onConfirm(isEndlessMode: Boolean, y: Int, m: Int, d: Int, h: Int, minute: Int, isCompared: Boolean = false)
    }
}
