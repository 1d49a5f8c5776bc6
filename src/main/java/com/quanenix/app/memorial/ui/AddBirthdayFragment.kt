/*
 * Lets the user create or edit one birthday reminder: a name, a date picked as solar or lunar, and
 * which of four day offsets before the date should remind them. The host must call setBirthday
 * before initView runs, and initView then fills the form from that Anniversary or, for a new one,
 * from dateParts and a fresh id. Every date change, from loading or from the picker, flows through
 * updateDateText, which stores the selection in the fragment's fields and redraws the labels.
 * Saving reads those fields and the check boxes back into the Anniversary, stores it, moves the id
 * counter and schedules at most one alarm before closing the activity.
 */
package com.quanenix.app.memorial.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.base.util.ClickBinder
import app.birthday.model.Anniversary
import app.birthday.model.AnniversaryRepository
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.dialog.ActionDialog
import app.birthday.model.dialog.BirthdayPickerDialog
import app.permission.core.PermissionRequester
import com.quanenix.app.memorial.ui.DateUtil
import app.base.util.DateUtils
import com.quanenix.app.memorial.ui.LunarUtil
import app.base.util.ToastHelper

class AddBirthdayFragment : BaseFragment() {

    /**
     * Id used for both the stored record and its alarm; chosen in initView and written into the
     * record by saveBirthday.
     */
    private var birthdayId: Int = 0
    /**
     * These five fields hold the current selection; only updateDateText writes them, while
     * showDatePicker, saveBirthday and scheduleReminder read them.
     */
    private var isLunar: Boolean = false
    private var isLeap: Boolean = false
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * Must be assigned through setBirthday before initView, or reading it throws; saveBirthday
     * changes and stores this same instance.
     */
    private lateinit var birthday: Anniversary
    private var datePickerDialog: BirthdayPickerDialog? = null
    /**
     * Elements 0, 1 and 2 are read as year, month and day when the record is new.
     */
    private var dateParts: IntArray? = DateUtils.dateParts(null)
    val calendar: Calendar = Calendar.getInstance()
    val timeFormat = SimpleDateFormat("HH:mm:ss")
    /**
     * Time-of-day window in which scheduleReminder sets no alarm; through timeFormat only hours,
     * minutes and seconds are compared.
     */
    private val startTime: String = "23:55:00"
    private val endTime: String = "23:59:59"

    // layout resource id
    override fun getLayoutId(): Int = R.layout.fragment_add_birthday

    override fun initView() {
        // An eventId of 0 marks a new record.
        if (birthday.eventId == 0) {
            // Ids start at 1 when the repository is empty, otherwise one past the stored counter,
            // e.g. a counter of 5 gives 6.
            birthdayId = if (AnniversaryRepository.getBirthdays().size == 0) {
                1
            } else {
                AlarmScheduler.birthdayId() + 1
            }
            updateDateText(
                isLunar = false,
                isLeap = false,
                year = dateParts!![0],
                month = dateParts!![1],
                day = dateParts!![2],
            )
        } else {
            birthdayId = birthday.eventId
            requireView().findViewById<EditText>(R.id.add_birthday_input_name).apply {
                setText(birthday.nickName)
            }
            updateDateText(
                isLunar = birthday.isLunar,
                isLeap = birthday.isGoneYear,
                year = birthday.year,
                month = birthday.month,
                day = birthday.day,
            )
            // Offsets 0, 1, 3 and 7 tick the four boxes in that order; any other value is ignored.
            birthday.days.forEach {
                when (it) {
                    0 -> {
                        requireView().findViewById<CheckBox>(R.id.add_birthday_check1).also {
                            it.isChecked = true
                        }
                    }
                    1 -> {
                        requireView().findViewById<CheckBox>(R.id.add_birthday_check2).also {
                            it.isChecked = true
                        }
                    }
                    3 -> {
                        requireView().findViewById<CheckBox>(R.id.add_birthday_check3).also {
                            it.isChecked = true
                        }
                    }
                    7 -> {
                        requireView().findViewById<CheckBox>(R.id.add_birthday_check4).also {
                            it.isChecked = true
                        }
                    }
                }
            }
        }

    }

    fun saveBirthday() {
        // A name made only of spaces trims to empty and stops the save with a toast before
        // anything is changed.
        val name = requireView().findViewById<EditText>(R.id.add_birthday_input_name).text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            ToastHelper.show("请输入姓名")
            return
        }
        // The offsets are rebuilt from the boxes, so after clearing they are in ascending order 0,
        // 1, 3, 7, which the reverse loop in scheduleReminder walks from the end.
        birthday.days.clear()
        requireView().findViewById<CheckBox>(R.id.add_birthday_check1).also {
            if (it.isChecked) birthday.days.add(0) else birthday.days.remove(0)
        }
        requireView().findViewById<CheckBox>(R.id.add_birthday_check2).also {
            if (it.isChecked) birthday.days.add(1) else birthday.days.remove(1)
        }
        requireView().findViewById<CheckBox>(R.id.add_birthday_check3).also {
            if (it.isChecked) birthday.days.add(3) else birthday.days.remove(3)
        }
        requireView().findViewById<CheckBox>(R.id.add_birthday_check4).also {
            if (it.isChecked) birthday.days.add(7) else birthday.days.remove(7)
        }

        // Any alarm under this id is cancelled first; scheduleReminder below sets at most one new
        // one.
        AlarmScheduler.cancel(birthdayId)

        birthday.eventId = birthdayId
        birthday.nickName = name
        birthday.year = this.year
        birthday.month = this.month
        birthday.day = this.day
        birthday.isLunar = this.isLunar
        // isGoneYear carries the picker's isLeap flag.
        birthday.isGoneYear = this.isLeap

        AnniversaryRepository.saveBirthday(birthday)
        // Keeping the larger value means the counter never goes down: editing id 3 while the
        // counter is 5 leaves 5, while a new id 6 raises it to 6.
        AlarmScheduler.saveBirthdayId(maxOf(birthdayId, AlarmScheduler.birthdayId()))

        scheduleReminder(birthday)

        // Closes the hosting activity once the record is stored and the alarm handled.
        requireActivity().finish()
    }

    /**
     * Must be called before initView runs.
     */
    fun setBirthday(birthday: Anniversary){
        this.birthday = birthday
    }


    /**
     * Saving goes ahead whether or not access is granted; the only path that skips it is the
     * settings button.
     */
    @SuppressLint("CheckResult")
    fun requestStoragePermission() {
        val request = PermissionRequester(requireActivity())
        // The returned subscription is not kept, hence the CheckResult suppression.
        request.request( android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            if (it.granted) {
                saveBirthday()
            } else {
                // On denial the dialog explains why storage access is asked for; cancelling it
                // still saves.
                ActionDialog(requireActivity(), "为确保生日正常提醒，需要您授权相应的储存权限！").also {
                    it.setListener(object : ActionDialog.Listener {
                        override fun cancel() {
                            saveBirthday()
                        }

                        // Opens this app's system details page and does not save; nothing here
                        // saves on returning from settings.
                        override fun open() {
                            val localIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            localIntent.data = Uri.fromParts("package", requireActivity().packageName, null)
                            startActivity(localIntent)
                        }
                    })
                    it.show()
                }
            }
        }
    }

    /**
     * Only delegates to requestStoragePermission.
     */
    fun checkStoragePermission() {
        requestStoragePermission()
    }

    override fun initData() {
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Tapping the date label opens the picker.
        requireView().findViewById<TextView>(R.id.add_birthday_choose_date).also {
            ClickBinder.bindClick(it, object : ClickBinder.ClickAction {
                override fun onClick() {
                    showDatePicker()
                }
            })
        }
        requireView().findViewById<EditText>(R.id.add_birthday_input_name)?.also {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Spaces are stripped as they are typed: the text is split on spaces, rejoined
                    // and written back with the cursor at the change start, e.g. typing a space
                    // after Ann leaves Ann with the cursor at 3. Writing back fires this callback
                    // again, but the new text has no space, so it stops after one round.
                    if (s.toString().contains(" ")) {
                        val ss = s?.toString()?.split(" ")
                        val buffer = StringBuffer()
                        for (index in 0..(ss?.size!!)-1) {
                            buffer.append(ss!![index])
                        }
                        requireView().findViewById<EditText>(R.id.add_birthday_input_name).let {
                            if (it != null) {
                                it.setText(buffer.toString())
                            }
                        }
                        requireView().findViewById<EditText>(R.id.add_birthday_input_name).let {
                            if (it != null) {
                                it.setSelection(start)
                            }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    private fun showDatePicker() {
        // The dialog opens on the current selection, and its result comes back only through
        // updateDateText, keeping fields and labels in step.
        datePickerDialog = BirthdayPickerDialog(
            requireActivity(),
            this@AddBirthdayFragment.isLunar,
            this@AddBirthdayFragment.isLeap,
            this@AddBirthdayFragment.year,
            this@AddBirthdayFragment.month,
            this@AddBirthdayFragment.day,
        ).also {
            it.setDateCallback(object : BirthdayPickerDialog.BirthdayCallback {
                override fun onBirthdaySaved(
                    isLunar: Boolean,
                    isLeap: Boolean,
                    year: Int,
                    month: Int,
                    day: Int,
                ) {
                    updateDateText(isLunar, isLeap, year, month, day)
                }
            })
        }
        datePickerDialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateText(
        isLunar: Boolean,
        isLeap: Boolean,
        year: Int,
        month: Int,
        day: Int,
    ) {
        // saveBirthday and scheduleReminder read these fields rather than the labels.
        this.isLunar = isLunar
        this.isLeap = isLeap
        this.year = year
        this.month = month
        this.day = day
        // Four cases by isLeap and isLunar: with isLeap the year is left out of the labels, with
        // isLunar the lunar text from LunarUtil is shown with a solar line under it, and the
        // Chinese zodiac line is shown only for lunar without isLeap.
        if (isLeap) {
            if (isLunar) {
                val lunarDate = LunarUtil.lunarStrings(year, month, day)
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date)
                    .setText(lunarDate[0] + lunarDate[1])
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)
                    .setText("公历：${month}月${day}日")
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation)
                    .setText("星座：${DateUtil.zodiacSign(month, day)}")
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility =
                    View.GONE
                // The remaining-time label splits dayCount into 30-day months and leftover days,
                // e.g. 45 gives 1 month and 15 days; 0 shows the birthday-today text instead.
                val months = DateUtil.dayCount("${year}-${month}-${day}") / 30
                val days = DateUtil.dayCount("${year}-${month}-${day}") % 30
                if (months == 0 && days == 0){
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).setText("今天生日")
                }else{
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining)
                        .setText("距离${months}个月 ${days}天后")
                }
            } else {
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date)
                    .setText("${month}月${day}日")
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation)
                    .setText("星座：${DateUtil.zodiacSign(month, day)}")
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility =
                    View.GONE
                val months = DateUtil.dayCount("${year}-${month}-${day}") / 30
                val days = DateUtil.dayCount("${year}-${month}-${day}") % 30
                if (months == 0 && days == 0){
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).setText("今天生日")
                }else{
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining)
                        .setText("距离${months}个月 ${days}天后")
                }
            }
        } else {
            if (isLunar) {
                val lunarDate = LunarUtil.lunarStrings(year, month, day)
                // Lunar with year: the year prefix goes before the lunar month and day strings,
                // and the zodiac animal comes from the year.
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date).setText("$year" + "年" + lunarDate[0] + lunarDate[1])
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar).setText("公历：${year}年${month}月${day}日",)
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation).setText("星座：${DateUtil.zodiacSign(month, day)}")
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).setText("生肖：${DateUtil.zodiacAnimal(year)}")
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility = View.VISIBLE
                val months = DateUtil.dayCount("${year}-${month}-${day}") / 30
                val days = DateUtil.dayCount("${year}-${month}-${day}") % 30
                if (months == 0 && days == 0){
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).setText("今天生日")
                }else{
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining)
                        .setText("距离${months}个月 ${days}天后")
                }
            } else {
                // Plain solar date with year; both the solar line and the Chinese zodiac line are
                // hidden.
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date).setText("${year}年${month}月${day}日",)
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation).setText("星座：${DateUtil.zodiacSign(month, day)}")
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility = View.GONE
                val months = DateUtil.dayCount("${year}-${month}-${day}") / 30
                val days = DateUtil.dayCount("${year}-${month}-${day}") % 30
                if (months == 0 && days == 0){
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).setText("今天生日")
                }else{
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining)
                        .setText("距离${months}个月 ${days}天后")
                }
            }
        }
    }

    fun scheduleReminder(birthday: Anniversary) {
        // The current time is formatted and parsed again so that only its time of day is compared
        // with the window.
        val timeStart = timeFormat.parse(timeFormat.format(Date()))
        val startTime = timeFormat.parse(this.startTime)
        val endTime = timeFormat.parse(this.endTime)
        // Between 23:55:00 and 23:59:59 no alarm is set at all.
        if (!DateUtil.isBetween(timeStart, startTime, endTime)) {
            val intervalDay = DateUtil.dayCount("${year}-${month}-${day}")
            // Only birthdays whose dayCount is below 9 get an alarm here; the largest offset is 7.
            if (intervalDay < 9) {
                // Walks the offsets from last to first; with the ascending list from saveBirthday
                // that is 7, 3, 1, 0, so the largest offset that still gives a positive delay
                // wins, and the break keeps it to one alarm.
                for (data in birthday.days.size -1 downTo 0) {
                    // Minutes of delay: 1440 per day for the days left before the reminder day,
                    // less AlarmScheduler.currentMinuteOfDay(). E.g. intervalDay 3, offset 1 and
                    // minute 600 give 2 × 1440 − 600 = 2280 minutes, or 136800 seconds.
                    val time =
                        (intervalDay - birthday.days.get(data)) * 1440 - AlarmScheduler.currentMinuteOfDay()
                    val second = time *60
                    Log.e("updateBirthday----0", "$intervalDay - ${second - calendar.get(Calendar.SECOND)}",)
                    // A zero or negative delay is skipped and the next smaller offset is tried.
                    if (time > 0) {
                        // The seconds already gone in the current minute are taken off the delay.
                        AlarmScheduler.setBirthdayAlarm(birthday, birthday.days.get(data), second - Calendar.getInstance().get(Calendar.SECOND))
                        break
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
