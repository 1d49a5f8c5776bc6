/*
 * Shows a bottom-anchored dialog where the user picks a unit (minutes, hours or days) in a radio
 * group and a count in a number picker, then reports the choice to a listener. onCreate loads the
 * layout and positions the window, then setupViews binds the views, applies the starting unit and
 * value, and installs the button and unit-change handlers. Each unit change goes through
 * updateMode, which keeps each button's selected flag in step with the choice, bolds the chosen
 * label and resets the picker range. OK reads the unit back from those selected flags.
 */
package app.birthday.model.view.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import com.lq.weather.liuying.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * DateTime picker
 */
class TimePickerDialog(activity: Activity, val mode: Int, val initialValue: Int):
    Dialog(activity, R.style.Dialog) {

    // Receives the cancel or the chosen unit (1: minutes, 2: hours, 3: days) and value
    var listener: TimePickerDialog.OnTimeSelectedListener? = null

    /**
     * Called with type 1, 2 or 3 for minutes, hours or days, and the picker's current value.
     */
    interface OnTimeSelectedListener {
        fun cancel()
        fun select(type: Int, value: Int)
    }

    lateinit var unitGroup: RadioGroup
    lateinit var minuteButton: RadioButton
    lateinit var hourButton: RadioButton
    lateinit var dayButton: RadioButton
    lateinit var valuePicker: NumberPicker

    /**
     * Stateless, so the two buttons can each get their own instance.
     */
    inner class ClickHandler: View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_cancel -> {
                    listener!!.cancel()
                    dismiss()
                }
                R.id.btn_ok -> {
                    if (listener != null) {
                        // The selected flag, not the checked state, decides the unit; if no button
                        // is selected (for example a mode other than 1 to 3 and no change made),
                        // no select call happens but the dialog still closes.
                        if (findViewById<RadioButton>(R.id.custom_date_minutes).isSelected) {
                            listener!!.select(1, valuePicker.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_hour).isSelected) {
                            listener!!.select(2, valuePicker.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_day).isSelected) {
                            listener!!.select(3, valuePicker.value)
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * m, h and d are the selected flags, mb, hb and db the typeface styles, and maxValue the upper
     * bound for the newly chosen unit.
     */
    fun updateMode(m: Boolean, h: Boolean, d: Boolean,
                   mb: Int, hb: Int, db: Int, maxValue: Int) {
        findViewById<RadioButton>(R.id.custom_date_minutes).isSelected = m
        findViewById<RadioButton>(R.id.custom_date_hour).isSelected = h
        findViewById<RadioButton>(R.id.custom_date_day).isSelected = d
        findViewById<RadioButton>(R.id.custom_date_minutes).setTypeface(null, mb)
        findViewById<RadioButton>(R.id.custom_date_hour).setTypeface(null, hb)
        findViewById<RadioButton>(R.id.custom_date_day).setTypeface(null, db)
        valuePicker.maxValue = maxValue
        valuePicker.minValue = 1
        // Resets to 1 on every unit change, so switching from 200 days to hours gives 1 hour, not
        // a clamped 23.
        valuePicker.value = 1
    }

    fun setupViews() {
        // setup views
        unitGroup = findViewById(R.id.scheduleSet)
        minuteButton = findViewById(R.id.custom_date_minutes)
        hourButton = findViewById(R.id.custom_date_hour)
        dayButton = findViewById(R.id.custom_date_day)
        valuePicker = findViewById(R.id.minutes)
        findViewById<View>(R.id.btn_cancel).setOnClickListener(ClickHandler())
        findViewById<View>(R.id.btn_ok).setOnClickListener(ClickHandler())

        // apply the initial mode and value
        when (mode) {
            1 -> { // counting by minutes
                minuteButton.isSelected = true
                minuteButton.isChecked = true
                minuteButton.setTypeface(null, Typeface.BOLD)
                hourButton.setTypeface(null, Typeface.NORMAL)
                dayButton.setTypeface(null, Typeface.NORMAL)
                valuePicker.maxValue = 59
                valuePicker.minValue = 1
                // initialValue is applied after the range is set, so it should lie in 1..59 here,
                // 1..23 for hours and 1..365 for days.
                valuePicker.value = initialValue
            }
            2 -> { // counting by hours
                hourButton.isSelected = true
                hourButton.isChecked = true
                minuteButton.setTypeface(null, Typeface.NORMAL)
                hourButton.setTypeface(null, Typeface.BOLD)
                dayButton.setTypeface(null, Typeface.NORMAL)
                valuePicker.maxValue = 23
                valuePicker.minValue = 1
                valuePicker.value = initialValue
            }
            3 -> { // counting by days
                dayButton.isSelected = true
                dayButton.isChecked = true
                minuteButton.setTypeface(null, Typeface.NORMAL)
                hourButton.setTypeface(null, Typeface.NORMAL)
                dayButton.setTypeface(null, Typeface.BOLD)
                valuePicker.maxValue = 365
                valuePicker.minValue = 1
                valuePicker.value = initialValue
            }
        }

        // Fires on later unit changes; each branch passes the maximum matching the ranges used in
        // setupViews.
        unitGroup.setOnCheckedChangeListener {
                _, checkedId ->
            when (checkedId) {
                R.id.custom_date_minutes -> {
                    updateMode(true, false, false,
                        Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL, 59)
                }

                R.id.custom_date_hour -> {
                    updateMode(false, true, false,
                        Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, 23)
                }

                R.id.custom_date_day -> {
                    updateMode(false, false, true,
                        Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD, 365)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setupViews, since every findViewById there needs this layout in place.
        setContentView(R.layout.dialog_time_picker)
        setCanceledOnTouchOutside(false)
        // With both cancel paths off, only the cancel and OK buttons close the dialog.
        setCancelable(false)
        val window: Window = window!!
        val wlp: WindowManager.LayoutParams = window.attributes
        // Pins the dialog to the bottom of the screen, spanning the full width and only as tall as
        // its content.
        wlp.gravity = Gravity.BOTTOM
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT

        // setup views
        setupViews()
    }
}
