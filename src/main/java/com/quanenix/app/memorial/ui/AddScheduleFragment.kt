/*
 * Runs the screen that creates or edits one Schedule, which is held in a lateinit field that
 * setSchedule must fill before initView or bindScheduleValues run. A zero schedule id starts a new
 * entry at the current time with one default reminder; any other id loads its stored values into
 * the fragment's plain int fields. Reminders, repeat type, category and remark come back through
 * onActivityResult, and each branch updates a field and its label. saveSchedule copies every field
 * into the Schedule, persists it, stores the highest id, posts "addSchedule" on EventBus and
 * finishes the host activity. EventBus registration in initData pairs with the unregister in
 * onDestroy.
 */
package com.quanenix.app.memorial.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ClickBinder
import app.base.util.ToastHelper
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.IconItem
import com.quanenix.app.memorial.ui.DateUtil
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.ReminderItem
import app.birthday.model.Schedule
import app.birthday.model.dialog.DateTimePickerDialog
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.nieuexhhxn.calendar.ReminderAdapter
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import java.text.DecimalFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Begin and end date parts live in separate int fields rather than in the Schedule, and only
 * saveSchedule copies them back, so edits stay local until saved.
 */
class AddScheduleFragment : BaseFragment() {
    /**
     * Stays null until initData creates it; refreshRemindView reaches it through ?. and skips the
     * adapter update while it is null.
     */
    var remindAdapter: ReminderAdapter? = null
    /**
     * The end-time fields stay 0 for a new schedule until something assigns them, and 0 is what
     * saveSchedule stores in that case.
     */
    internal var endHour = 0
    internal var pickerDialog: DateTimePickerDialog? = null
    internal var minute = 0
    internal var hour = 0
    /**
     * For a new schedule this is 1 when the repository is empty, otherwise the stored id plus one.
     */
    var scheduleId = 0
    /**
     * Weekday bitmask: Monday 1, Tuesday 2, up to Sunday 64, so 127 means every day; saveSchedule
     * turns any value of 0 or below into -1 or -2.
     */
    var repeatFlags = 0
    internal var endMinute = 0
    /**
     * Repeat option code 0 to 6 as handled by applyRepeat; it is saved as the schedule's
     * repeatSetting.
     */
    internal var repeatType = 0
    internal var endDay = 0
    internal var endMonth = 0
    internal var endYear = 0
    internal var day = 0
    internal var year = 0
    /**
     * Month is 1-based here because initView adds 1 to Calendar.MONTH, so January is 1, not 0.
     */
    internal var month = 0
    /**
     * Nullable only because it is assigned from an intent cast and from schedule.remindList; every
     * read uses !!, so a null list throws.
     */
    internal var reminders: MutableList<ReminderItem>? = ArrayList()
    /**
     * -1 until a category result or a stored schedule sets it.
     */
    internal var categoryId = -1
    internal var categoryName = ""
    internal var remark = ""
    /**
     * Pads minutes to two digits, so minute 5 prints as "05" and a 9:05 start shows as "9:05".
     */
    internal var minuteFormat = DecimalFormat("00")
    /**
     * Reads the current time when the fragment is constructed; refreshRemindView later writes
     * shifted reminder times into it, so afterwards it no longer holds that moment.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Accessing this before setSchedule throws UninitializedPropertyAccessException.
     */
    private lateinit var schedule: Schedule

    /**
     * Handles results only when resultCode is RESULT_OK; any other result leaves all fields and
     * labels unchanged. Request codes: 10001 reminder list, 10002 repeat option, 10003 category,
     * 10004 remark.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    // Replaces the whole list, not merging it, and then redraws the reminder row
                    // from the new contents.
                    reminders =
                        (data?.getSerializableExtra("remindSettingList") as ArrayList<ReminderItem>)
                    refreshRemindView()
                }
                10002 -> {
                    // A missing extra yields 0, meaning no repeat; a null intent throws at !!.
                    repeatType = data?.getIntExtra("repeatSettingState", 0)!!
                    applyRepeat(repeatType)
                }
                10003 -> {
                    // Only the id and the label text are set here; categoryName is what
                    // saveSchedule later stores.
                    categoryId = data?.getIntExtra("categoryId", 0)!!
                    categoryName = data.getStringExtra("categoryString")!!
                    requireView().findViewById<TextView>(R.id.add_schedule_type).text = categoryName
                }
                10004 -> {
                    // The remark field and its label are set together, so the saved value matches
                    // what is shown.
                    remark = data?.getStringExtra("remarkString")!!
                    requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = remark
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData; without it the destroyed fragment would keep
        // receiving IconItem events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reacts only to the category currently selected, re-reading its name from ScheduleRepository
     * for the label; the categoryName field itself is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(category: IconItem) {
        if (category.id == categoryId) {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text =
                ScheduleRepository.findCategory(category.id)?.data
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        if (schedule.id == 0) {
            // Example: empty repository gives 1; a stored id of 7 gives 8.
            scheduleId = if (ScheduleRepository.getScheduleList().size == 0) {
                1
            } else {
                AlarmScheduler.scheduleId() + 1
            }
            year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is 0-based, so +1 keeps month in the 1 to 12 form used by every label
            // and by saveSchedule.
            month = calendar.get(Calendar.MONTH) + 1
            day = calendar.get(Calendar.DATE)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
            requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text =
                "$year-$month-$day" + "  " +
                        "$hour:" + minuteFormat.format(minute)
            // The default reminder is added before refreshRemindView so the row shows it at once.
            reminders!!.add(ReminderItem(2, 0))
            refreshRemindView()
        } else {
            // Reusing the stored id means saveSchedule overwrites this entry and cancels its alarm
            // rather than creating a new one.
            scheduleId = schedule.id
            requireView().findViewById<EditText>(R.id.add_schedule_edit)
                .setText(schedule.content)
            bindScheduleValues(
                schedule.beginYear, schedule.beginMonth, schedule.beginDay,
                schedule.beginHour, schedule.beginMinute, schedule.endYear,
                schedule.endMonth, schedule.endDay, schedule.endHour, schedule.endMinute
            )
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun applyRepeat(type: Int) {
        when (type) {
            0 -> {
                repeatFlags = 0
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "不重复"
            }
            1 -> {
                // 127 = 1+2+4+8+16+32+64, all seven weekday bits.
                repeatFlags = 127
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每天"
            }
            2 -> {
                // The begin date's weekday name maps to a single bit, e.g. Wednesday gives 4; an
                // unmatched name gives 0, which saveSchedule then treats as non-repeating.
                val weekName = DateUtil.weekdayName(year, month, day)
                repeatFlags = when (weekName) {
                    "周日" -> 64
                    "周一" -> 1
                    "周二" -> 2
                    "周三" -> 4
                    "周四" -> 8
                    "周五" -> 16
                    "周六" -> 32
                    else -> 0
                }
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "每$weekName"
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "每月" + day + "日"
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "每年" + month + "月" + day + "日"
            }
            5 -> {
                // Index 0 of the returned array is used as the lunar month part and index 1 as the
                // lunar day part, as the yearly branch below combines them.
                val resolveLunar = LunarUtil.lunarStrings(year, month, day)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "农历每月" + resolveLunar[1] + "号"
            }
            6 -> {
                val resolveLunar = LunarUtil.lunarStrings(year, month, day)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "农历每年" + resolveLunar[0] + resolveLunar[1] + "号"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun refreshRemindView() {
        if (reminders!!.size <= 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
            requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                .setBackgroundColor(requireActivity().resources.getColor(R.color.grey, null))
            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
            requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
        } else if (reminders!!.size == 1) {
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
            requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                .setBackgroundColor(requireActivity().resources.getColor(R.color.grey, null))
            // Type 1 renders the same as an empty list; type 2 is on time; 3 to 8 are fixed
            // offsets before the begin time; 9 is a custom offset.
            when (reminders!![0].type) {
                1 -> {
                    requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                        .setBackgroundColor(
                            requireActivity().resources.getColor(
                                R.color.grey,
                                null
                            )
                        )
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "正点提醒"
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "$year-$month-$day" + "  " +
                                "$hour:" + minuteFormat.format(minute)
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "5分钟前提醒"
                    // The offset is in seconds: -300 is 5 minutes, so a 9:03 begin time shows
                    // 8:58, and a shift across midnight moves the date back.
                    val minus = DateUtil.shiftDate("$year-$month-$day" + " " + "$hour:$minute", -300)
                    // Overwrites the shared calendar; initView reads it only before this runs.
                    calendar.time = minus
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}" + "-" + "${calendar.get(Calendar.MONTH) + 1}-" + "${calendar.get(
                            Calendar.DATE
                        )}  " + "${calendar.get(Calendar.HOUR_OF_DAY)}" + ":" + minuteFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "10分钟前提醒"
                    val minus =
                        DateUtil.shiftDate("$year-$month-$day" + " " + "$hour:$minute", -600)
                    calendar.time = minus
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}" + "-" + "${calendar.get(Calendar.MONTH) + 1}-" + "${calendar.get(
                            Calendar.DATE
                        )}  " + "${calendar.get(Calendar.HOUR_OF_DAY)}" + ":" + minuteFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "30分钟前提醒"
                    val minus =
                        DateUtil.shiftDate("$year-$month-$day" + " " + "$hour:$minute", -1800)
                    calendar.time = minus
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}" + "-" + "${calendar.get(Calendar.MONTH) + 1}-" + "${calendar.get(
                            Calendar.DATE
                        )}  " + "${calendar.get(Calendar.HOUR_OF_DAY)}" + ":" + minuteFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )

                }
                6 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "1小时前提醒"
                    val minus =
                        DateUtil.shiftDate("$year-$month-$day" + " " + "$hour:$minute", -3600)
                    calendar.time = minus
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}" + "-" + "${calendar.get(Calendar.MONTH) + 1}-" + "${calendar.get(
                            Calendar.DATE
                        )}  " + "${calendar.get(Calendar.HOUR_OF_DAY)}" + ":" + minuteFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                }
                7 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "1天前提醒"
                    val minus =
                        DateUtil.shiftDate("$year-$month-$day" + " " + "$hour:$minute", -86400)
                    calendar.time = minus
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}" + "-" + "${calendar.get(Calendar.MONTH) + 1}-" + "${calendar.get(
                            Calendar.DATE
                        )}  " + "${calendar.get(Calendar.HOUR_OF_DAY)}" + ":" + minuteFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                }
                8 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "3天前提醒"
                    val minus =
                        DateUtil.shiftDate("$year-$month-$day" + " " + "$hour:$minute", -259200)
                    calendar.time = minus
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}" + "-" + "${calendar.get(Calendar.MONTH) + 1}-" + "${calendar.get(
                            Calendar.DATE
                        )}  " + "${calendar.get(Calendar.HOUR_OF_DAY)}" + ":" + minuteFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                }
                9 -> {
                    // 自定义提醒：单位 1 为分钟，2 为小时，3 为天
                    val minus = when (reminders!![0].customType) {
                        3 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                reminders!![0].data.toString() + "天前提醒"
                            reminders!![0].data * 60 * 24
                        }
                        2 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                reminders!![0].data.toString() + "小时前提醒"
                            reminders!![0].data * 60
                        }
                        1 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                reminders!![0].data.toString() + "分钟前提醒"
                            reminders!![0].data
                        }
                        else -> {
                            // An unknown unit gives 0, so the shown time equals the begin time and
                            // the title keeps its previous text.
                            0
                        }
                    }
                    // Minutes times 60 converts to seconds for shiftDate: 120 minutes becomes
                    // -7200.
                    val shiftDate = DateUtil.shiftDate(
                        "$year-$month-$day" + " " + "$hour:$minute",
                        -(minus * 60)
                    )
                    calendar.time = shiftDate
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}" + "-" + "${calendar.get(Calendar.MONTH) + 1}-" + "${calendar.get(
                            Calendar.DATE
                        )}  " + "${calendar.get(Calendar.HOUR_OF_DAY)}" + ":" + minuteFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                }
            }
        } else {
            //大于1时显示提醒列表
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility =
                View.VISIBLE
            // Uses the content colour in list mode, while the other two layouts use grey.
            requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                .setBackgroundColor(requireActivity().resources.getColor(R.color.content, null))
            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒次数"
            requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                "${reminders!!.size}" + "次"
            //初始化适配器数据
            remindAdapter?.apply {
                // Passes the begin time so the adapter can derive each row's time from the same
                // base the single-reminder case uses.
                setDateTime(this@AddScheduleFragment.year, this@AddScheduleFragment.month, this@AddScheduleFragment.day, this@AddScheduleFragment.hour, this@AddScheduleFragment.minute)
                setList(reminders)
            }
        }
    }

    /**
     * Validates the content, derives the start minute and repeat value, copies all fields into
     * schedule, persists it and closes the screen.
     */
    fun saveSchedule() {
        val content = requireView().findViewById<EditText>(R.id.add_schedule_edit)
            .text.toString().trim()
        // Whitespace-only text trims to empty, so nothing is saved and no alarm is cancelled.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show("内容不能为空")
            return
        }
        // Minutes since midnight: 9:05 gives 9 × 60 + 5 = 545.
        val nearest = hour * 60 + minute
        // Without weekday bits the value becomes -1 when the start minute is later than the
        // current minute of day, else -2. Only the time of day is compared, not the date: start
        // 545 at 10:00 (600) gives -2.
        if (repeatFlags <= 0) repeatFlags = if (nearest > AlarmScheduler.currentMinuteOfDay()) {
            -1
        } else {
            -2
        }
        // Cancels any alarm held under this id before the schedule is rewritten, so an edit leaves
        // no earlier alarm for it.
        AlarmScheduler.cancelAlarm(scheduleId)
        schedule.run {
            // Date text uses the Chinese year, month and day units, e.g. month 3 and day 7 give
            // "3月7日" after the year.
            date = "${this@AddScheduleFragment.year}" + "年" + this@AddScheduleFragment.month + "月" + this@AddScheduleFragment.day + "日"
            id = scheduleId
            startTime = nearest
            this.repeatFlags = this@AddScheduleFragment.repeatFlags
            this.content = content
            this.beginYear = this@AddScheduleFragment.year
            this.beginMonth = this@AddScheduleFragment.month
            this.beginDay = this@AddScheduleFragment.day
            this.beginHour = this@AddScheduleFragment.hour
            this.beginMinute = this@AddScheduleFragment.minute
            this.endYear = this@AddScheduleFragment.endYear
            this.endMonth = this@AddScheduleFragment.endMonth
            this.endDay = this@AddScheduleFragment.endDay
            endHour = this@AddScheduleFragment.endHour
            endMinute = this@AddScheduleFragment.endMinute
            this.remindList = this@AddScheduleFragment.reminders
            repeatSetting = this@AddScheduleFragment.repeatType
            categoryId = this@AddScheduleFragment.categoryId
            categoryString = this@AddScheduleFragment.categoryName
            remarksString = this@AddScheduleFragment.remark
            // Saves the same Schedule instance passed in through setSchedule, now filled with the
            // fragment's values.
            ScheduleRepository.saveSchedule(this)
            // maxOf keeps the stored maximum when an older schedule is edited, so the next new
            // schedule still gets a higher id.
            AlarmScheduler.saveScheduleId(maxOf(scheduleId, AlarmScheduler.scheduleId()))
        }
        // Subscribers receive the plain string "addSchedule"; the activity is finished right after
        // posting.
        EventBus.getDefault().post("addSchedule")

        requireActivity().finish()
    }

    fun setSchedule(schedule: Schedule) {
        // Must run before initView, since initView and bindScheduleValues read this field.
        this.schedule = schedule
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initData() {
        EventBus.getDefault().register(this)
        requireActivity().setupViewGroup(requireView().findViewById<FrameLayout>(R.id.fl_n))
        view?.findViewById<EditText>(R.id.add_schedule_edit)?.apply {
            // Removes every space as it is typed so the content never contains spaces.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val chars = s.toString()
                    // Example: "a b" becomes "ab". setText fires this watcher again, but the new
                    // text has no spaces, so it stops after one pass.
                    if (chars.contains(" ")) {
                        val split = chars.split(" ")
                        val stringBuffer = StringBuffer()
                        for (char in split) {
                            stringBuffer.append(char)
                        }
                        this@AddScheduleFragment.view?.findViewById<EditText>(R.id.add_schedule_edit)?.setText(stringBuffer.toString())
                        // Puts the cursor at the start offset of the change, i.e. where the
                        // removed space was.
                        this@AddScheduleFragment.view?.findViewById<EditText>(R.id.add_schedule_edit)?.setSelection(start)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        // Keeps the parent from intercepting touches while a finger is on the field. During a move
        // the field is made non-focusable so dragging does not focus it; on release focus is
        // restored and the parent may intercept again. Returning false lets the EditText handle
        // the event too.
        view?.findViewById<EditText>(R.id.add_schedule_edit)?.setOnTouchListener { view, motionEvent ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (MotionEvent.ACTION_MASK and motionEvent.action) {
                MotionEvent.ACTION_MOVE -> {
                    this@AddScheduleFragment.view?.findViewById<EditText>(R.id.add_schedule_edit)?.isFocusable = false
                }
                MotionEvent.ACTION_UP -> {
                    this@AddScheduleFragment.view?.findViewById<EditText>(R.id.add_schedule_edit)?.isFocusable = true
                    this@AddScheduleFragment.view?.findViewById<EditText>(R.id.add_schedule_edit)?.isFocusableInTouchMode = true
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return@setOnTouchListener false
        }
        // Each row's tap passes a new action object holding this fragment to runWhenVisible on the
        // host activity.
        ClickBinder.bindClick(requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date), object : ClickBinder.ClickAction {
            override fun onClick() {
                requireActivity().runWhenVisible(PickBeginTimeAction(this@AddScheduleFragment))
            }
        })

        ClickBinder.bindClick(requireView().findViewById<TextView>(R.id.add_schedule_end_time_date), object : ClickBinder.ClickAction {
            override fun onClick() {
                requireActivity().runWhenVisible(PickEndTimeAction(this@AddScheduleFragment))
            }
        })

        ClickBinder.bindClick(requireView().findViewById<TextView>(R.id.add_schedule_remind), object : ClickBinder.ClickAction {
            override fun onClick() {
                requireActivity().runWhenVisible(OpenReminderSettingAction(this@AddScheduleFragment))
            }
        })

        ClickBinder.bindClick(requireView().findViewById<TextView>(R.id.add_schedule_repeat), object : ClickBinder.ClickAction {
            override fun onClick() {
                requireActivity().runWhenVisible(OpenRepeatSettingAction(this@AddScheduleFragment))
            }
        })
        ClickBinder.bindClick(requireView().findViewById<TextView>(R.id.add_schedule_type), object : ClickBinder.ClickAction {
            override fun onClick() {
                requireActivity().runWhenVisible(OpenCategorySettingAction(this@AddScheduleFragment))
            }
        })
        ClickBinder.bindClick(requireView().findViewById<TextView>(R.id.add_schedule_remarks), object : ClickBinder.ClickAction {
            override fun onClick() {
                requireActivity().runWhenVisible(OpenRemarksSettingAction(this@AddScheduleFragment))
            }
        })
        // Vertical, non-reversed list for the multiple-reminder case.
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        // Until this line runs, refreshRemindView leaves the adapter untouched even with several
        // reminders.
        remindAdapter = ReminderAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).apply {
            adapter = remindAdapter
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindScheduleValues(
        year: Int, month: Int, day: Int,
        hour: Int, minute: Int, endYear: Int,
        endMonth: Int, endDay: Int, endHour: Int, endMinute: Int
    ) {
        this.year = year
        this.month = month
        this.day = day
        this.hour = hour
        this.minute = minute
        this.endYear = endYear
        this.endMonth = endMonth
        this.endDay = endDay
        this.endHour = endHour
        this.endMinute = endMinute
        requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text =
            "$year-$month-$day" + "  " + "$hour:" + minuteFormat.format(minute)
        // Shows the end label only when year, month and day are all positive; otherwise the label
        // keeps its layout text.
        if (this.endYear > 0 && this.endMonth > 0 && this.endDay > 0) {
            requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text =
                "$endYear-$endMonth-$endDay" + "  " + "$endHour:" + minuteFormat.format(
                    endMinute
                )
        }
        // This local copy shadows the field for the reads below.
        val schedule = schedule
        reminders = schedule.remindList
        repeatType = schedule.repeatSetting
        this.categoryId = schedule.categoryId
        this.categoryName = schedule.categoryString
        this.remark = schedule.remarksString
        // An empty name shows the uncategorised label, while categoryName itself stays empty and
        // is saved that way.
        if (TextUtils.isEmpty(this.categoryName)) {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = "未分类"
        } else {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = this.categoryName
        }
        requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = this.remark
        // Runs after the begin fields are set, because reminder times and the weekly repeat bit
        // are derived from them.
        refreshRemindView()
        applyRepeat(repeatType)
    }

    /**
     * Layout inflated by BaseFragment for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_schedule
    }
}
