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
    var selectedBirthdayId: TimePickerDialog.ApiException? = null

    interface ApiException {
        fun cancel()
        fun select(type: Int, value: Int)
    }

    lateinit var schedules: RadioGroup
    lateinit var birthdays: RadioButton
    lateinit var birthdayAdapter: RadioButton
    lateinit var commemorationDays: RadioButton
    lateinit var scheduleAdapter: NumberPicker

    inner class ClickHandler: View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_cancel -> {
                    selectedBirthdayId!!.cancel()
                    dismiss()
                }
                R.id.btn_ok -> {
                    if (selectedBirthdayId != null) {
                        if (findViewById<RadioButton>(R.id.custom_date_minutes).isSelected) {
                            selectedBirthdayId!!.select(1, scheduleAdapter.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_hour).isSelected) {
                            selectedBirthdayId!!.select(2, scheduleAdapter.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_day).isSelected) {
                            selectedBirthdayId!!.select(3, scheduleAdapter.value)
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    fun updateMode(m: Boolean, h: Boolean, d: Boolean,
                   mb: Int, hb: Int, db: Int, maxValue: Int) {
        findViewById<RadioButton>(R.id.custom_date_minutes).isSelected = m
        findViewById<RadioButton>(R.id.custom_date_hour).isSelected = h
        findViewById<RadioButton>(R.id.custom_date_day).isSelected = d
        findViewById<RadioButton>(R.id.custom_date_minutes).setTypeface(null, mb)
        findViewById<RadioButton>(R.id.custom_date_hour).setTypeface(null, hb)
        findViewById<RadioButton>(R.id.custom_date_day).setTypeface(null, db)
        scheduleAdapter.maxValue = maxValue
        scheduleAdapter.minValue = 1
        scheduleAdapter.value = 1
    }

    fun setupViews() {
        // setup views
        schedules = findViewById(R.id.scheduleSet)
        birthdays = findViewById(R.id.custom_date_minutes)
        birthdayAdapter = findViewById(R.id.custom_date_hour)
        commemorationDays = findViewById(R.id.custom_date_day)
        scheduleAdapter = findViewById(R.id.minutes)
        findViewById<View>(R.id.btn_cancel).setOnClickListener(ClickHandler())
        findViewById<View>(R.id.btn_ok).setOnClickListener(ClickHandler())

        // apply the initial mode and value
        when (mode) {
            1 -> { // counting by minutes
                birthdays.isSelected = true
                birthdays.isChecked = true
                birthdays.setTypeface(null, Typeface.BOLD)
                birthdayAdapter.setTypeface(null, Typeface.NORMAL)
                commemorationDays.setTypeface(null, Typeface.NORMAL)
                scheduleAdapter.maxValue = 59
                scheduleAdapter.minValue = 1
                scheduleAdapter.value = initialValue
            }
            2 -> { // counting by hours
                birthdayAdapter.isSelected = true
                birthdayAdapter.isChecked = true
                birthdays.setTypeface(null, Typeface.NORMAL)
                birthdayAdapter.setTypeface(null, Typeface.BOLD)
                commemorationDays.setTypeface(null, Typeface.NORMAL)
                scheduleAdapter.maxValue = 23
                scheduleAdapter.minValue = 1
                scheduleAdapter.value = initialValue
            }
            3 -> { // counting by days
                commemorationDays.isSelected = true
                commemorationDays.isChecked = true
                birthdays.setTypeface(null, Typeface.NORMAL)
                birthdayAdapter.setTypeface(null, Typeface.NORMAL)
                commemorationDays.setTypeface(null, Typeface.BOLD)
                scheduleAdapter.maxValue = 365
                scheduleAdapter.minValue = 1
                scheduleAdapter.value = initialValue
            }
        }

        schedules.setOnCheckedChangeListener {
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

        setContentView(R.layout.dialog_time_picker)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window: Window = window!!
        val wlp: WindowManager.LayoutParams = window.attributes
        wlp.gravity = Gravity.BOTTOM
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT

        // setup views
        setupViews()
    }
}
