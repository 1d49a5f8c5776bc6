/*
 * Shows a non-cancelable dialog, anchored to the bottom of the screen, for picking a date in
 * either the lunar or the solar calendar. The constructor's year, month (1-based) and day seed the
 * picker in initViews. Each later picker change is written back into those same fields, which
 * drive the "today" hint. On confirm, the picker's date goes to the listener only if it is not in
 * the future, otherwise a toast is shown. The dialog closes either way.
 */
package app.birthday.core.model.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import app.base.util.ToastHelper
import com.lq.weather.liuying.R
import com.quanenix.app.memorial.ui.DateUtil
import com.widget.calendar.memorial.view.BirthdayDatePicker
import java.util.Calendar

class CalendarPickerDialog(activity: Activity, // 是否为农历
                    private var isLunar: Boolean,
                    // 年份
                    private var year: Int,
                    // 月份
                    private var month: Int,
                    // 日期
                    private var day: Int) : Dialog(activity, R.style.notice_dialog) {

    interface OnDateSelectedListener {
        fun onSelected(isLunar: Boolean, year: Int, month: Int, day: Int)
    }

    /**
     * Captured once when the dialog is constructed, so the hint keeps comparing against that day
     * even if the dialog stays open past midnight.
     */
    private val today = Calendar.getInstance()
    var listener: OnDateSelectedListener? = null
    private var lunarCheck: CheckBox? = null
    private var datePicker: BirthdayDatePicker? = null
    private var todayHint: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_calendar_both)
        // 点击外面不消失
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initViews()
    }

    private fun initViews() {
        // 是否农历
        lunarCheck = findViewById(R.id.dialog_calendar_check)
        // 选择的日期
        datePicker = findViewById(R.id.dialog_calendar_calendarPicker)
        todayHint = findViewById(R.id.dialog_calendar_text)
        findViewById<View>(R.id.dialog_calendar_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.dialog_calendar_confirm).setOnClickListener(ButtonClickListener())
        val calendar = Calendar.getInstance()
        // Calendar months are 0-based, so a stored month of 3 becomes index 2 (March). Hour and
        // minute keep the current time.
        calendar.set(year, month - 1, day)
        // 按农历或公历设置初始日期
        if (isLunar) {
            val calendarData: BirthdayDatePicker.CalendarData = BirthdayDatePicker.CalendarData(calendar)
            datePicker!!.setLunarDate(calendarData, false)
        } else {
            datePicker!!.setSolarDate(calendar)
        }
        // This runs before the change listener below is attached, so setting the initial state
        // does not call enableLunar or disableLunar.
        lunarCheck!!.isChecked = isLunar
        // 日期为今天时显示提示
        updateTodayHint()
        lunarCheck!!.setOnCheckedChangeListener { _, isChecked ->
            // 切换日历显示
            if (isChecked) {
                datePicker!!.enableLunar()
            } else {
                datePicker!!.disableLunar()
            }
        }
        // Converts back to the 1-based month kept in the fields. For example, Calendar.MONTH 11
        // becomes 12.
        datePicker!!.setOnDateChangedListener(BirthdayDatePicker.OnDateChangedListener { calendarData ->
            val cal = calendarData.calendar
            year = cal[Calendar.YEAR]
            month = cal[Calendar.MONTH] + 1
            day = cal[Calendar.DATE]
            updateTodayHint()
        })
    }

    /**
     * The hint is visible only when year, month and day all match today. INVISIBLE keeps the
     * hint's layout space.
     */
    private fun updateTodayHint() {
        if (year == today[Calendar.YEAR] && month == today[Calendar.MONTH] + 1 && day == today[Calendar.DATE]) {
            if (todayHint != null) todayHint!!.visibility = View.VISIBLE
        } else {
            if (todayHint != null) todayHint!!.visibility = View.INVISIBLE
        }
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.dialog_calendar_cancel -> {
                    dismiss()
                    return
                }
                R.id.dialog_calendar_confirm -> {
                    // Reads the date from the picker, not from the fields. The lunar flag comes
                    // from the checkbox at click time.
                    val calendarData = datePicker!!.calendarData
                    val calendar = calendarData.calendar
                    if (listener != null) {
                        // Builds an unpadded string: 5 March 2020 becomes "2020-3-5".
                        if (DateUtil.isNotFuture(calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE])) {
                            listener!!.onSelected(lunarCheck!!.isChecked, calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE])
                        } else {
                            ToastHelper.showToast("不能输入未来的日期")
                        }
                    }
                    // Runs even when the date was rejected or no listener is set, so a rejected
                    // pick closes the dialog.
                    dismiss()
                }
                else -> {
                }
            }
        }

    }
}
