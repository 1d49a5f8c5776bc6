/*
 * Shows a bottom-anchored birthday picker dialog that cannot be cancelled. It is seeded from the
 * constructor's lunar flag, hide-year flag and 1-based year, month and day. onCreate sets up the
 * window and calls setupViews, which wires the picker, the two checkboxes and the two buttons;
 * each picker change updates the year, month and day fields and refreshes the today hint. On
 * confirm the picker's calendar is read back and passed to the callback registered through
 * setDateCallback, after a not-in-the-future check unless the hide-year box is ticked.
 */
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
    private var year: Int,
    private var month: Int,
    private var day: Int
) :
    Dialog(context, R.style.num_pick_dialog_style) {

    /**
     * These views stay null until setupViews runs from onCreate, so every !! on them assumes
     * onCreate has already happened.
     */
    private var lunarCheck: CheckBox? = null
    private var hideYearCheck: CheckBox? = null
    private var datePicker: BirthdayDatePicker? = null
    private var todayHint: TextView? = null
    /**
     * Readable from outside but set only through setDateCallback; when it is null, confirm closes
     * the dialog without reporting anything.
     */
    var callback: BirthdayCallback? = null
        private set
    /**
     * Captured once when the dialog is constructed, so the today hint compares against that moment
     * rather than the current time.
     */
    private val today = Calendar.getInstance()

    interface BirthdayCallback {
        fun onBirthdaySaved(
            isHideYear: Boolean, isLunar: Boolean,
            year: Int, month: Int, day: Int
        )
    }

    /**
     * 设置生日回调
     */
    fun setDateCallback(iBirthdayDialog: BirthdayCallback) {
        this.callback = iBirthdayDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_birthday_content_picker_layout)
        // With both of these off, neither a touch outside nor the back key closes the dialog, so
        // only the cancel and confirm buttons end it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Changes the window attributes in place to anchor the dialog at the bottom edge, full
        // width and only as tall as its content.
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        setupViews()
    }

    private fun setupViews() {
        lunarCheck = findViewById(R.id.birthday_lunar_checkbox)
        hideYearCheck = findViewById(R.id.birthday_hide_year_checkbox)
        datePicker = findViewById(R.id.dialog_date_picker)
        todayHint = findViewById(R.id.birthday_next_tip)
        val buttonClickListener = ButtonClickListener()
        val cancelButton: View = findViewById(R.id.cancel_dialog_view)
        cancelButton.setOnClickListener(buttonClickListener)
        val confirmButton: View = findViewById(R.id.ok_dialog_view)
        confirmButton.setOnClickListener(buttonClickListener)

        // 用传入的日期初始化选择器
        val calendar = Calendar.getInstance()
        // The fields hold a 1-based month while Calendar months start at 0, so month 1 becomes
        // index 0; the time of day stays at the current time.
        calendar.set(year, month - 1, day)
        if (isLunar) {
            datePicker!!.setLunarDate(BirthdayDatePicker.CalendarData(calendar), false)
        } else {
            datePicker!!.setSolarDate(calendar)
        }

        lunarCheck!!.isChecked = isLunar
        hideYearCheck!!.isChecked = hideYear
        // INVISIBLE rather than GONE keeps the year column's space, so the picker layout does not
        // shift when the year is hidden or shown.
        if (hideYear) {
            datePicker!!.setNumberPickerYearVisibility(View.INVISIBLE)
        } else {
            datePicker!!.setNumberPickerYearVisibility(View.VISIBLE)
        }
        updateTipVisibility()
        // Toggling only switches the picker's mode; the isLunar field keeps its constructor value,
        // and confirm reads the checkbox state instead.
        lunarCheck!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                datePicker!!.enableLunar()
            } else {
                datePicker!!.disableLunar()
            }
        }
        hideYearCheck!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                datePicker!!.setNumberPickerYearVisibility(View.INVISIBLE)
            } else {
                datePicker!!.setNumberPickerYearVisibility(View.VISIBLE)
            }
        }
        // Converts each picked date back to a 1-based month before storing it, so
        // updateTipVisibility compares like with like, for example Calendar.MONTH 2 stored as 3.
        datePicker!!.setOnDateChangedListener { calendarData: BirthdayDatePicker.CalendarData ->
            val c = calendarData.calendar
            year = c.get(Calendar.YEAR)
            month = c.get(Calendar.MONTH) + 1
            day = c.get(Calendar.DAY_OF_MONTH)
            updateTipVisibility()
        }
    }

    /**
     * 所选日期为今天时显示提示
     */
    private fun updateTipVisibility() {
        // The hint is visible only when year, month and day all match the captured today; the null
        // checks keep a missing hint view from stopping the update.
        if (year == today[Calendar.YEAR] && month == today[Calendar.MONTH] + 1 &&
            day == today[Calendar.DAY_OF_MONTH]
        ) {
            if (todayHint != null) {
                todayHint!!.visibility = View.VISIBLE
            }
        } else {
            if (todayHint != null) {
                todayHint!!.visibility = View.INVISIBLE
            }
        }
    }

    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.cancel_dialog_view -> dismiss()
                R.id.ok_dialog_view -> {
                    // Reads the picker's current calendar directly rather than the tracked fields,
                    // and converts Calendar.MONTH to 1-based before reporting.
                    val calendarData: BirthdayDatePicker.CalendarData = datePicker!!.calendarData
                    val c = calendarData.calendar
                    if (callback != null) {
                        // 隐藏年份时不校验日期
                        if (hideYearCheck!!.isChecked) {
                            callback!!.onBirthdaySaved(
                                lunarCheck!!.isChecked,
                                hideYearCheck!!.isChecked,
                                c[Calendar.YEAR],
                                c[Calendar.MONTH] + 1,
                                c[Calendar.DAY_OF_MONTH]
                            )
                        } else {
                            // Builds a year-month-day string without zero padding, so month index
                            // 0 appears as 1 and a single-digit day as one digit, for
                            // DateUtil.isNotFuture to check.
                            val dateStr: String =
                                c[Calendar.YEAR].toString() + "-" + (c[Calendar.MONTH] + 1) + "-" +
                                        c[Calendar.DAY_OF_MONTH]
                            if (DateUtil.isNotFuture(dateStr)) {
                                callback!!.onBirthdaySaved(
                                    lunarCheck!!.isChecked,
                                    hideYearCheck!!.isChecked,
                                    c[Calendar.YEAR],
                                    c[Calendar.MONTH] + 1,
                                    c[Calendar.DAY_OF_MONTH]
                                )
                            } else {
                                // A future date shows a toast and returns before dismiss, so the
                                // dialog stays open for another choice.
                                ToastHelper.showToast("不能输入未来的日期")
                                return
                            }
                        }
                    }
                    // Reached after a successful callback or when no callback is set, so with no
                    // callback confirm closes the dialog without any date check.
                    dismiss()
                }
            }
        }
    }
}
