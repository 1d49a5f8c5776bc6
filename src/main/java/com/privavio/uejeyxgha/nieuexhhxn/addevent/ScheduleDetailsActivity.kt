/*
 * Shows one schedule's details and lets the user switch its alarm flag or delete it. A caller
 * hands the schedule over through the companion's static property in start, and the intent carries
 * only its id so that restore can reload it when that property is unset. initData restores the
 * schedule and wires the buttons. initEvent fills the name, then bindSchedule copies the start and
 * end values into fields and renders the time, reminder, repeat and category views. The two
 * dialogs write changes back through ScheduleRepository, and a confirmed delete also cancels the
 * alarm and closes the screen.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.util.ActivityStyler
import app.base.util.ClickBinder
import app.birthday.model.ReminderItem
import app.birthday.model.Schedule
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.dialog.ScheduleDeleteDialog
import app.birthday.model.dialog.ReminderDialog
import com.quanenix.app.memorial.ui.DateUtil
import com.quanenix.app.memorial.ui.LunarUtil
import app.system.util.runWhenVisible
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Every view this class fills reads the single schedule held by its companion object, so restore
 * has to run before any binding code touches it.
 */
class ScheduleDetailsActivity : BaseActivity() {
    // 定义时间格式---至少“两位整数”的数字格式
    private var timeFormat: DecimalFormat = DecimalFormat("00")
    /**
     * Shared by the reminder branches in updateRemindText, each of which overwrites it with
     * setTime before reading it; parseDateWithOffset builds its own local Calendar instead.
     */
    private lateinit var calendar: Calendar
    /**
     * The start and end fields hold the values last passed to bindSchedule and stay zero until
     * then; showRepeat and updateRemindText read these fields rather than the schedule.
     */
    private var endHour = 0
    private var endDay = 0
    private var startDay = 0
    private var startYear = 0
    private var startHour = 0
    private var repeatType = 0
    private var startMonth = 0
    private var endMinute = 0
    /**
     * initEvent sets this to true for any repeatSetting above 0, and showDeleteDialog passes it to
     * ScheduleDeleteDialog.
     */
    internal var tipEnabled = false
    private var endMonth = 0
    private var startMinute = 0
    private var endYear = 0
    /**
     * bindSchedule replaces this with schedule.remindList, and updateRemindText dereferences it
     * with !!, so a null list there throws NullPointerException.
     */
    private var reminders: List<ReminderItem>? = ArrayList()

    /**
     * Starts as the current instant in the default time zone; its value only matters after
     * updateRemindText calls setTime on it.
     */
    init {
        calendar = Calendar.getInstance()
    }

    override fun initData(arg: Bundle?) {
        // This call must come first because the static schedule can be unset after process
        // recreation, and initEvent and both dialog listeners read it; a missing extra yields id
        // -1.
        restore(intent.getIntExtra("schedule_id", -1))
        val top = findViewById<RelativeLayout>(R.id.schedule_details_rl_top)
        ActivityStyler.setupTopBar(this, top)
        ActivityStyler.setLightStatusBar(this, true)
        // 设置自定义标题
        (findViewById<View>(R.id.schedule_details_tv_title) as TextView).setText("日程详情")

        // 设置自定义右标题
        val element = (findViewById<View>(R.id.schedule_details_tv_right_title) as TextView)
        element.setText(" 编辑 ")
        // Back closes the screen without writing anything, because the dialogs have already
        // persisted each change.
        findViewById<ImageView>(R.id.schedule_details_iv_back).setOnClickListener { finish() }


        // Each of the four clickable views passes an action object, built with this activity, to
        // runWhenVisible instead of acting directly in the click handler.
        ClickBinder.bindClick(element, object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(this@ScheduleDetailsActivity,
                    EditScheduleAction(this@ScheduleDetailsActivity)
                )
            }
        })

        ClickBinder.bindClick(
            findViewById<TextView>(R.id.schedule_details_delete),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runWhenVisible(this@ScheduleDetailsActivity,
                        DeleteScheduleAction(this@ScheduleDetailsActivity)
                    )
                }
            })

        ClickBinder.bindClick(
            findViewById<ImageView>(R.id.schedule_details_tip_switch),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runWhenVisible(this@ScheduleDetailsActivity,
                        ToggleDoneAction(this@ScheduleDetailsActivity)
                    )
                }
            })

        ClickBinder.bindClick(
            findViewById<TextView>(R.id.schedule_details_switch_tip),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    runWhenVisible(this@ScheduleDetailsActivity,
                        ToggleDoneTextAction(this@ScheduleDetailsActivity)
                    )
                }
            })
    }

    internal var tipDialog: ReminderDialog? = null
    /**
     * Each call builds a fresh dialog and stores it in tipDialog. In both callbacks the switch's
     * selected state and schedule.enabled get the same value before updateSchedule persists it.
     * confirm stores the inverse of isAlarm and cancel stores isAlarm unchanged, so confirm with
     * isAlarm true leaves the switch unselected and enabled false.
     */
    internal fun showTipDialog(tipEnabled: Boolean) {
        tipDialog = ReminderDialog(this, tipEnabled)
        if (tipDialog != null) {
            tipDialog!!.setListener(object : ReminderDialog.Listener {
                override fun confirm(isAlarm: Boolean) {
                    val element = (findViewById<View>(R.id.schedule_details_tip_switch) as ImageView)
                    element.setSelected(!isAlarm)
                    schedule.enabled = !isAlarm
                    ScheduleRepository.updateSchedule(schedule)
                }

                override fun cancel(isAlarm: Boolean) {
                    val element = (findViewById<View>(R.id.schedule_details_tip_switch) as ImageView)
                    element.setSelected(isAlarm)
                    schedule.enabled = isAlarm
                    ScheduleRepository.updateSchedule(schedule)
                }
            })
        }
        if (tipDialog != null) {
            tipDialog!!.show()
        }
    }

    private var deleteDialog: ScheduleDeleteDialog? = null
    /**
     * The dialog is built with tipEnabled, which is true for repeating schedules. On confirm, the
     * alarm keyed by schedule.id is cancelled while the record still exists, the schedule is then
     * removed, and the screen finishes.
     */
    internal fun showDeleteDialog() {
        deleteDialog = ScheduleDeleteDialog(this, tipEnabled)
        if (deleteDialog != null) {
            deleteDialog!!.setListener(object : ScheduleDeleteDialog.Listener {
                override fun confirm() {
                    AlarmScheduler.cancelAlarm(schedule.id)
                    ScheduleRepository.removeSchedule(schedule)
                    finish()
                }
            })
        }
        if (deleteDialog != null) {
            deleteDialog!!.show()
        }
    }

    /**
     * Maps repeat codes 0 to 6 to a label; any other code leaves the view's previous text. The
     * weekly, monthly and yearly labels come from the start fields, so bindSchedule must set those
     * first; for example, code 3 with startDay 15 shows 每月15日.
     */
    private fun showRepeat(repeatType: Int) {
        when (repeatType) {
            0 -> (findViewById<View>(R.id.schedule_details_repeat_tip) as TextView).setText("不重复")
            1 -> (findViewById<View>(R.id.schedule_details_repeat_tip) as TextView).setText("每天")
            2 -> (findViewById<View>(R.id.schedule_details_repeat_tip) as TextView).setText(
                "每" + DateUtil.weekdayName(
                    startYear,
                    startMonth,
                    startDay
                )
            )

            3 -> (findViewById<View>(R.id.schedule_details_repeat_tip) as TextView).setText("每月" + startDay + "日")
            4 -> (findViewById<View>(R.id.schedule_details_repeat_tip) as TextView).setText("每年" + startMonth + "月" + startDay + "日")
            5 -> {
                // Code 5 shows only element 1 of the lunarStrings result, while code 6 joins
                // elements 0 and 1.
                val lunar = LunarUtil.lunarStrings(startYear, startMonth, startDay)
                (findViewById<View>(R.id.schedule_details_repeat_tip) as TextView).setText("农历每月" + lunar[1] + "号")
            }

            6 -> {
                val lunar = LunarUtil.lunarStrings(startYear, startMonth, startDay)
                (findViewById<View>(R.id.schedule_details_repeat_tip) as TextView).setText("农历每年" + lunar[0] + lunar[1] + "号")
            }

            else -> {}
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSchedule(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int, startMinute: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int, endMinute: Int
    ) {
        // The fields are assigned before anything else because updateRemindText and showRepeat
        // read the fields, not these parameters.
        this.startYear = startYear
        this.startMonth = startMonth
        this.startDay = startDay
        this.startHour = startHour
        this.startMinute = startMinute
        this.endYear = endYear
        this.endMonth = endMonth
        this.endDay = endDay
        this.endHour = endHour
        this.endMinute = endMinute
        reminders = schedule.remindList
        repeatType = schedule.repeatSetting
        // The hour is printed as is and only the minute goes through timeFormat, so hour 9 with
        // minute 5 gives 9:05.
        val date: String = (startYear.toString() + "-" + startMonth + "-" + startDay + " " +
            DateUtil.weekdayName(startYear, startMonth, startDay) + "  " + startHour + ":" +
            timeFormat.format(startMinute) + "开始")
        // The end line is appended after a newline only when end year, month and day are all
        // positive; a zero in any of them shows the start line alone.
        if (endYear > 0 && endMonth > 0 && endDay > 0) {
            val endDate: String = endYear.toString() + "-" + endMonth + "-" + endDay + " " +
                DateUtil.weekdayName(endYear, endMonth, endDay) + "  " + endHour + ":" +
                timeFormat.format(endMinute) + "结束"
            (findViewById<View>(R.id.schedule_details_time) as TextView).setText("$date\n$endDate")
        } else {
            (findViewById<View>(R.id.schedule_details_time) as TextView).setText(date)
        }
        updateRemindText()
        showRepeat(repeatType)
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
        // category view.
        if (TextUtils.isEmpty(schedule.categoryString)) {
            (findViewById<View>(R.id.schedule_details_category_tip) as TextView).setVisibility(View.GONE)
        } else {
            (findViewById<View>(R.id.schedule_details_category_tip) as TextView).setVisibility(View.VISIBLE)
            (findViewById<View>(R.id.schedule_details_category_tip) as TextView).setText(
                schedule.categoryString
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateRemindText() {
        // Only the first reminder drives the display. An empty list and type 1 both show 不提醒.
        // Types 3 to 8 subtract a fixed number of seconds from the start; type 6, for example,
        // uses -3600, so a 9:30 start prints 8:30. Every branch that reads the shared calendar
        // adds 1 to Calendar.MONTH because that field counts from 0.
        if (reminders!!.size <= 0) {
            (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("提醒")
            (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText("不提醒")
        } else if (reminders!!.size >= 1) {
            when (reminders!![0].type) {
                1 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("提醒")
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        "不提醒"
                    )
                }

                // Type 2 prints the start time itself, built directly from the fields with no
                // Calendar round trip.
                2 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("正点提醒")
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        startYear.toString() + "-" + startMonth + "-" + startDay + "  " + startHour +
                        ":" + timeFormat.format(startMinute)
                    )
                }

                3 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("5分钟前提醒")
                    // The string is built without zero padding, such as 9:5. SimpleDateFormat
                    // ignores the letter count of numeric fields when they are separated by
                    // delimiters, so single digits still parse.
                    val startDate = this.parseDateWithOffset(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour +
                            ":" + startMinute, -5 * 60
                    )
                    calendar.setTime(startDate)
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) +
                        "-" + calendar.get(Calendar.DAY_OF_MONTH) + "  " + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + timeFormat.format(calendar.get(Calendar.MINUTE))
                    )
                }

                4 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("10分钟前提醒")
                    val startDate = this.parseDateWithOffset(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour +
                            ":" + startMinute, -10 * 60
                    )
                    calendar.setTime(startDate)
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) +
                        "-" + calendar.get(Calendar.DAY_OF_MONTH) + "  " + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + timeFormat.format(calendar.get(Calendar.MINUTE))
                    )
                }

                5 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("30分钟前提醒")
                    val startDate = this.parseDateWithOffset(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour +
                            ":" + startMinute, -30 * 60
                    )
                    calendar.setTime(startDate)
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) +
                        "-" + calendar.get(Calendar.DAY_OF_MONTH) + "  " + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + timeFormat.format(calendar.get(Calendar.MINUTE))
                    )
                }

                6 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("1小时前提醒")
                    val startDate = this.parseDateWithOffset(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour +
                            ":" + startMinute, -60 * 60
                    )
                    calendar.setTime(startDate)
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) +
                        "-" + calendar.get(Calendar.DAY_OF_MONTH) + "  " + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + timeFormat.format(calendar.get(Calendar.MINUTE))
                    )
                }

                7 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("1天前提醒")
                    // Day offsets stay in seconds too; three days is 259200 seconds, well inside
                    // Int range.
                    val startDate = this.parseDateWithOffset(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour +
                            ":" + startMinute, -24 * 60 * 60
                    )
                    calendar.setTime(startDate)
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) +
                        "-" + calendar.get(Calendar.DAY_OF_MONTH) + "  " + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + timeFormat.format(calendar.get(Calendar.MINUTE))
                    )
                }

                8 -> {
                    (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText("3天前提醒")
                    val startDate = this.parseDateWithOffset(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour +
                            ":" + startMinute, -3 * 24 * 60 * 60
                    )
                    calendar.setTime(startDate)
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) +
                        "-" + calendar.get(Calendar.DAY_OF_MONTH) + "  " + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + timeFormat.format(calendar.get(Calendar.MINUTE))
                    )
                }

                // Type 9 takes its unit from customType and its amount from data. The value kept
                // in seconds is really a count of minutes, which the call below multiplies by 60.
                // For customType 2 with data 2, seconds is 120 and the offset is -7200, two hours
                // earlier. An unknown customType keeps 0, so the start time is shown and the tip
                // text is left as it was.
                9 -> {
                    val seconds: Int
                    when (reminders!![0].customType) {
                        1 -> {
                            (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText(reminders!![0].data.toString() + "分钟前提醒")
                            seconds = reminders!![0].data
                        }

                        2 -> {
                            (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText(reminders!![0].data.toString() + "小时前提醒")
                            seconds = reminders!![0].data * 60
                        }

                        3 -> {
                            (findViewById<View>(R.id.schedule_details_remind_tip) as TextView).setText(reminders!![0].data.toString() + "天前提醒")
                            // Days become minutes here (data times 1440); one day therefore
                            // becomes an offset of -86400 seconds below.
                            seconds = reminders!![0].data * 60 * 24
                        }

                        else -> seconds = 0
                    }
                    val startDate = this.parseDateWithOffset(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour +
                            ":" + startMinute, -(seconds * 60)
                    )
                    calendar.setTime(startDate)
                    (findViewById<View>(R.id.schedule_details_remind_time) as TextView).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) +
                        "-" + calendar.get(Calendar.DAY_OF_MONTH) + "  " + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + timeFormat.format(calendar.get(Calendar.MINUTE))
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Parses in the default time zone and locale, then shifts the result by offsetSeconds,
     * negative meaning earlier. Calendar.add rolls across day boundaries, so 0:10 minus 1800
     * seconds gives 23:40 on the previous day. On ParseException the stack trace is printed and
     * the current time is returned unshifted, because add is skipped.
     */
    private fun parseDateWithOffset(dateStr: String?, offsetSeconds: Int): Date {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val calendar = Calendar.getInstance()
        try {
            calendar.setTime(format.parse(dateStr))
            calendar.add(Calendar.SECOND, offsetSeconds)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calendar.getTime()
    }

    /**
     * Supplies the layout that holds every view id this class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_details
    }

    override fun initEvent() {
        // Reads the static schedule, so restore must already have set it. A repeatSetting above 0
        // turns tipEnabled on. After bindSchedule renders the details, the switch's selected state
        // is taken from schedule.enabled, the same flag the reminder dialog writes.
        val name = schedule.content
        (findViewById<View>(R.id.schedule_details_name) as TextView).setText(name)
        tipEnabled = schedule.repeatSetting > 0
        this.bindSchedule(
            schedule.beginYear,
            schedule.beginMonth,
            schedule.beginDay,
            schedule.beginHour,
            schedule.beginMinute,
            schedule.endYear,
            schedule.endMonth,
            schedule.endDay,
            schedule.endHour,
            schedule.endMinute
        )
        (findViewById<View>(R.id.schedule_details_tip_switch) as ImageView).setSelected(
            schedule.enabled
        )
    }

    /**
     * Holds one schedule for the whole process, shared by every instance of this activity. start
     * stores the object before launching so the new screen reads it directly, and the intent
     * carries only the id for restore.
     */
    companion object ScheduleDetailsLauncher {
        fun start(activity: Context, schedule: Schedule) {
            this.schedule = schedule
            val intent = Intent(activity, ScheduleDetailsActivity::class.java).putExtra("schedule_id", schedule.id)
            activity.startActivity(intent)
        }

        /**
         * Set by start or restore; reading it before either has assigned it throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var schedule: Schedule

        /** 进程重建后静态日程为空：按页面意图中的 id 重新读取 */
        internal fun restore(id: Int) {
            // The id is used only while the property is unset. If findSchedule returns null the
            // property stays unset, and if a schedule is already held the id is ignored even when
            // it differs.
            if (!::schedule.isInitialized) ScheduleRepository.findSchedule(id)?.let { schedule = it }
        }
    }
}
