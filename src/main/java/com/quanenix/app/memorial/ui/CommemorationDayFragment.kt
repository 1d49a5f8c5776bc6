/*
 * Drives a form for adding or editing a commemoration day: a space-free name field with a length
 * counter, a date chosen in a calendar dialog as solar or lunar, and four reminder checkboxes.
 * initView either assigns a fresh id or fills the form from the existing commemorationDay, and
 * both paths end in updateDate. updateDate caches year, month, day and the lunar flag in fields
 * and refreshes the date, anniversary and elapsed-day labels. onSaveClick copies those fields and
 * the checkbox choices into commemorationDay, stores it, may schedule a reminder alarm and
 * finishes the activity.
 */
package com.quanenix.app.memorial.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.base.util.ClickBinder
import app.base.util.ToastHelper
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.CommemorationDay
import app.birthday.model.CommemorationDayRepository
import com.quanenix.app.memorial.ui.DateUtil
import app.base.util.DateUtils
import com.quanenix.app.memorial.ui.LunarUtil
import app.birthday.core.model.dialog.CalendarPickerDialog
import app.system.util.runWhenResumed
import app.system.util.runWhenVisible
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CommemorationDayFragment : BaseFragment() {
    /**
     * Id given to the entry on save: the stored one when editing, otherwise computed in initView.
     */
    private var nextId = 0
    private var dialog: CalendarPickerDialog? = null
    private var lunar = false

    /**
     * Reference date that updateDate compares against, indexed as [0] year, [1] month, [2] day.
     */
    private var selectedDate = DateUtils.dateParts(null)
    private val calendar = Calendar.getInstance()
    private val dateFormat = SimpleDateFormat("HH:mm:ss")
    private var now = ""
    private val strStartTime = "00:00:01"
    private val strEndTime = "23:59:59"

    /**
     * Must be assigned before initView runs; id 0 marks a new entry and any other id an existing
     * one.
     */
    lateinit var commemorationDay: CommemorationDay
    private var day = 0
    private var month = 0
    private var year = 0

    override fun getLayoutId(): Int {
        // layout resource id
        return R.layout.fragment_add_commemoration_day
    }

    override fun initData() {
        // Time of day when the form opened, kept as an HH:mm:ss string; scheduleAlarm parses it
        // again at save time instead of reading the clock.
        val nowTime = dateFormat.format(Date())
        now = nowTime

        calendar.firstDayOfWeek = Calendar.MONDAY
        requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Counter reads the current length over 30, e.g. "12/30".
                    requireView().findViewById<TextView>(R.id.add_commemoration_day_nickname_quantity).setText(s.toString().length.toString() + "/30")
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val tmp = s.toString()
                    // Spaces are removed by splitting on " " and joining the pieces, so "a b c"
                    // becomes "abc".
                    if (tmp.contains(" ")) {
                        val buf = StringBuffer()
                        val ss = s?.toString()?.split(" ")!!
                        for (st in ss) {
                            buf.append(st)
                        }
                        // setText fires this watcher again, but the new text has no spaces, so the
                        // second pass does nothing and the loop stops.
                        requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)?.setText(buf.toString())
                        // Puts the cursor back at the edit position given to onTextChanged.
                        requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)?.setSelection(start)
                    }
                }
            })

        requireView().findViewById<TextView>(R.id.add_commemoration_day_choose_date).let{ tv : TextView  ->
            ClickBinder.bindClick(tv, object : ClickBinder.ClickAction{
                override fun onClick() {
                    // The picker opens only through runWhenVisible, and the action gets this
                    // fragment as its target.
                    runWhenVisible(requireActivity(), ShowDatePickerAction(this@CommemorationDayFragment))
                }
            })
        }

        requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check1).setOnCheckedChangeListener { _, _ ->
            runWhenVisible(requireActivity()) {}
        }
        requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check2).setOnCheckedChangeListener { _, _ ->
            runWhenVisible(requireActivity()) {}
        }
        requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check3).setOnCheckedChangeListener { _, _ ->
            runWhenVisible(requireActivity()) {}
        }
        requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check4).setOnCheckedChangeListener { _, _ ->
            runWhenVisible(requireActivity()) {}
        }
    }

    override fun initView() {
        if (commemorationDay.id == 0) {
            // With an empty repository ids restart at 1; otherwise the next id is one past the
            // counter kept by AlarmScheduler.
            nextId = if (CommemorationDayRepository.loadAll().size == 0) 1 else AlarmScheduler.commemorationDayId() + 1
            // A new entry starts on the reference date as a solar date, which also sets the label
            // texts and cached fields.
            updateDate(false, selectedDate!![0], selectedDate!![1], selectedDate!![2])
        } else {
            nextId = commemorationDay.id
            requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname).setText(commemorationDay.nickName)
            updateDate(commemorationDay.isLunar, commemorationDay.year, commemorationDay.month, commemorationDay.day)
            // Stored reminder offsets map to checkboxes: 0 to check1, 1 to check2, 3 to check3 and
            // 7 to check4; any other value checks nothing.
            for (item in commemorationDay.days) {
                when (item.toInt()) {
                    0 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check1).isChecked = true
                    1 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check2).isChecked = true
                    3 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check3).isChecked = true
                    7 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check4).isChecked = true
                }
            }
        }
    }

    /**
     * Runs only when the activity is resumed, and an empty or blank name stops the save with a
     * toast.
     */
    fun onSaveClick() {
        val activity = requireActivity()
        runWhenResumed(activity) {
            val title = requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname).text.toString().trim()
            if (TextUtils.isEmpty(title)) {
                ToastHelper.showToast("请输入纪念日名称")
                return@runWhenResumed
            }

            commemorationDay.days.clear()
            // Offsets are added in ascending order 0, 1, 3, 7, and scheduleAlarm walks the list
            // from its end on that basis.
            if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check1).isChecked) {
                commemorationDay.days.add(0)
            } else {
                commemorationDay.days.remove(0)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check2).isChecked) {
                commemorationDay.days.add(1)
            } else {
                commemorationDay.days.remove(1)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check3).isChecked) {
                commemorationDay.days.add(3)
            } else {
                commemorationDay.days.remove(3)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check4).isChecked) {
                commemorationDay.days.add(7)
            } else {
                commemorationDay.days.remove(7)
            }
            // The stored counter keeps the larger value, so saving an edited older entry never
            // lowers it below ids already issued.
            AlarmScheduler.saveCommemorationDayId(maxOf(this@CommemorationDayFragment.nextId, AlarmScheduler.commemorationDayId()))
            commemorationDay.id = this@CommemorationDayFragment.nextId
            commemorationDay.nickName = title
            commemorationDay.year = year
            commemorationDay.month = month
            commemorationDay.day = day
            commemorationDay.isLunar = lunar
            CommemorationDayRepository.save(commemorationDay)
            // Runs after the save, so the entry is stored even when no alarm is set.
            scheduleAlarm(commemorationDay)

            requireActivity().finish()
        }
    }

    internal fun showDatePicker() {
        // The dialog opens on the cached date and calendar type, and a selection goes back through
        // updateDate.
        dialog = CalendarPickerDialog(requireActivity(), lunar, year, month, day)
        dialog?.listener = (object : CalendarPickerDialog.OnDateSelectedListener {
            override fun onSelected(isLunar: Boolean, year: Int, month: Int, day: Int) {
                updateDate(isLunar, year, month, day)
            }
        })
        dialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDate(isLunar: Boolean, year: Int, month: Int, day: Int) {
        // These cached fields are what onSaveClick and showDatePicker read, so every date change
        // has to pass through here.
        lunar = isLunar
        this.year = year
        this.month = month
        this.day = day
        // The lunar parts come from the numeric year, month and day whichever mode is set; in
        // lunar mode the same numbers appear again labelled as solar.
        val date = LunarUtil.getLunarParts(year, month, day)
        if (isLunar) {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_choose_date).text = year.toString() + "年" + date[0] + date[1]
            requireView().findViewById<TextView>(R.id.add_commemoration_day_lunar_calendar).text = "公历：" + year + "年" + month + "月" + day + "日"
        } else {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_choose_date).text = year.toString() + "年" + month + "月" + day + "日"
            requireView().findViewById<TextView>(R.id.add_commemoration_day_lunar_calendar).text = "农历：" + year.toString() + "年" + date[0] + date[1]
        }

        // 设置周年时间
        if (selectedDate!![0] == this.year && selectedDate!![1] == this.month && selectedDate!![2] == this.day)
            requireView().findViewById<TextView>(R.id.add_commemoration_day_remaining).text = "今天纪念日"
        else {
            // 下一个周年：今年的纪念日已过则为明年
            val anniversary = selectedDate!![0] - this.year +
                if (this.month * 100 + this.day < selectedDate!![1] * 100 + selectedDate!![2]) 1 else 0
            val remaining = DateUtil.dayCount("${this.year}-${this.month}-${this.day}")
            // The anniversary number is the reference year minus the chosen year, plus 1 if the
            // chosen month and day come before the reference ones (month*100+day). With a
            // reference of 6/10, a chosen 3/1 gives 301 < 610, so one is added; a chosen 8/1 adds
            // nothing.
            requireView().findViewById<TextView>(R.id.add_commemoration_day_remaining).setText("距离" + anniversary + "周年还有" + remaining + "天")
        }

        // 设置已经有多少天
        val days = DateUtil.daysBetween(Date(this.year - 1900, this.month - 1, this.day), Date(selectedDate!![0] - 1900, selectedDate!![1] - 1, selectedDate!![2]))
        // The dates are built with java.util.Date(int,int,int), which takes years since 1900 and
        // zero-based months, so the 1900 and 1 are subtracted.
        if (days == 0) {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_already).text = "纪念日当天"
        } else {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_already).setText("已经有" + days + "天")
        }
    }

    private fun scheduleAlarm(commemorationDay: CommemorationDay) {
        val now2 = dateFormat.parse(now)
        val start = dateFormat.parse(strStartTime)
        val end = dateFormat.parse(strEndTime)
        // An alarm is considered only if the time captured in initData falls between 00:00:01 and
        // 23:59:59.
        if (DateUtil.isBetween(now2, start, end)) {
            val cha = DateUtil.dayCount(commemorationDay.year.toString() + "-" + commemorationDay.month + "-" + commemorationDay.day)
            // Only values from 0 to 8 go on, which covers the largest reminder offset of 7.
            if (cha in 0..8) {
                // Going from the end tries the largest checked offset first, so the first offset
                // whose reminder time is still ahead gets the alarm.
                for (i in commemorationDay.days.size - 1 downTo 0) {
                    // Minutes until the reminder: (cha - offset) days times 1440, minus the
                    // minutes already passed today. For example cha 5, offset 3 and minute 600
                    // give 2*1440 - 600 = 2280.
                    val zheCha = (cha - commemorationDay.days[i]) * 1440 - AlarmScheduler.currentMinuteOfDay()
                    if (zheCha > 0) {
                        // The minutes become seconds, minus the seconds field of the fragment's
                        // Calendar; 2280 gives 136800 less that field.
                        AlarmScheduler.updateCommemorationDay(commemorationDay, commemorationDay.days[i], zheCha * 60 - calendar[Calendar.SECOND])
                        break
                    }
                }
            }
        }
    }

    /**
     * Both this callback and onConfirmClick end up in onSaveClick.
     */
    fun reloadCallback() {
        onConfirmClick()
    }

    @SuppressLint("CheckResult")
    fun onConfirmClick() {
        onSaveClick()
    }
}
