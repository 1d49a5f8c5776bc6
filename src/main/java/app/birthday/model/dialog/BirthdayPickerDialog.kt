package app.birthday.model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import app.base.util.ToastHelper
import com.quanenix.app.memorial.ui.DateUtil
import com.lq.weather.liuying.R
import com.widget.calendar.memorial.view.BirthdayDatePicker
import java.util.Calendar

internal class BirthdayPickerDialog constructor(
    context: Context,
    private var isLunar: Boolean,
    private var hideYear: Boolean,
    private var schedules: Int,
    private var birthdays: Int,
    private var birthdayAdapter: Int
) :
    Dialog(context, R.style.num_pick_dialog_style) {

    private var commemorationDays: CheckBox? = null
    private var scheduleAdapter: CheckBox? = null
    private var selectedBirthdayId: BirthdayDatePicker? = null
    private var selectedScheduleId: TextView? = null
    var dialog: ApiException? = null
        private set
    private val headerAdapter = Calendar.getInstance()

    interface ApiException {
        fun onBirthdaySaved(
            isHideYear: Boolean, isLunar: Boolean,
            year: Int, month: Int, day: Int
        )
    }

    /**
     * 设置生日回调
     */
    fun setDateCallback(iBirthdayDialog: ApiException) {
        this.dialog = iBirthdayDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_birthday_content_picker_layout)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        setupViews()
    }

    private fun setupViews() {
        commemorationDays = findViewById(R.id.birthday_lunar_checkbox)
        scheduleAdapter = findViewById(R.id.birthday_hide_year_checkbox)
        selectedBirthdayId = findViewById(R.id.dialog_date_picker)
        selectedScheduleId = findViewById(R.id.birthday_next_tip)
        val buttonClickListener = ButtonClickListener()
        val cancelButton: View = findViewById(R.id.cancel_dialog_view)
        cancelButton.setOnClickListener(buttonClickListener)
        val confirmButton: View = findViewById(R.id.ok_dialog_view)
        confirmButton.setOnClickListener(buttonClickListener)

        // 用传入的日期初始化选择器
        val calendar = Calendar.getInstance()
        calendar.set(schedules, birthdays - 1, birthdayAdapter)
        if (isLunar) {
            selectedBirthdayId!!.setLunarDate(BirthdayDatePicker.CalendarData(calendar), false)
        } else {
            selectedBirthdayId!!.setSolarDate(calendar)
        }

        commemorationDays!!.isChecked = isLunar
        scheduleAdapter!!.isChecked = hideYear
        if (hideYear) {
            selectedBirthdayId!!.setNumberPickerYearVisibility(View.INVISIBLE)
        } else {
            selectedBirthdayId!!.setNumberPickerYearVisibility(View.VISIBLE)
        }
        updateTipVisibility()
        commemorationDays!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                selectedBirthdayId!!.enableLunar()
            } else {
                selectedBirthdayId!!.disableLunar()
            }
        }
        scheduleAdapter!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                selectedBirthdayId!!.setNumberPickerYearVisibility(View.INVISIBLE)
            } else {
                selectedBirthdayId!!.setNumberPickerYearVisibility(View.VISIBLE)
            }
        }
        selectedBirthdayId!!.setOnDateChangedListener { calendarData: BirthdayDatePicker.CalendarData ->
            val c = calendarData.calendar
            schedules = c.get(Calendar.YEAR)
            birthdays = c.get(Calendar.MONTH) + 1
            birthdayAdapter = c.get(Calendar.DAY_OF_MONTH)
            updateTipVisibility()
        }
    }

    /**
     * 所选日期为今天时显示提示
     */
    private fun updateTipVisibility() {
        if (schedules == headerAdapter[Calendar.YEAR] && birthdays == headerAdapter[Calendar.MONTH] + 1 &&
            birthdayAdapter == headerAdapter[Calendar.DAY_OF_MONTH]
        ) {
            if (selectedScheduleId != null) {
                selectedScheduleId!!.visibility = View.VISIBLE
            }
        } else {
            if (selectedScheduleId != null) {
                selectedScheduleId!!.visibility = View.INVISIBLE
            }
        }
    }

    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.cancel_dialog_view -> dismiss()
                R.id.ok_dialog_view -> {
                    val calendarData: BirthdayDatePicker.CalendarData = selectedBirthdayId!!.calendarData
                    val c = calendarData.calendar
                    if (dialog != null) {
                        // 隐藏年份时不校验日期
                        if (scheduleAdapter!!.isChecked) {
                            dialog!!.onBirthdaySaved(
                                commemorationDays!!.isChecked,
                                scheduleAdapter!!.isChecked,
                                c[Calendar.YEAR],
                                c[Calendar.MONTH] + 1,
                                c[Calendar.DAY_OF_MONTH]
                            )
                        } else {
                            val dateStr: String =
                                c[Calendar.YEAR].toString() + "-" + (c[Calendar.MONTH] + 1) + "-" +
                                        c[Calendar.DAY_OF_MONTH]
                            if (DateUtil.isNotFuture(dateStr)) {
                                dialog!!.onBirthdaySaved(
                                    commemorationDays!!.isChecked,
                                    scheduleAdapter!!.isChecked,
                                    c[Calendar.YEAR],
                                    c[Calendar.MONTH] + 1,
                                    c[Calendar.DAY_OF_MONTH]
                                )
                            } else {
                                ToastHelper.showToast("不能输入未来的日期")
                                return
                            }
                        }
                    }
                    dismiss()
                }
            }
        }
    }
}
