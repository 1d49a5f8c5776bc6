/*
 * Computes when reminders for schedules, birthdays and commemoration days should fire, and
 * registers them with AlarmManager as alarm-clock alarms that broadcast to ReminderReceiver.
 * scheduleNextSchedule turns a Schedule's reminder offsets or its weekly repeat mask into a delay
 * in seconds. setScheduleAlarm then turns that delay into an absolute wall-clock trigger; the
 * birthday and commemoration setters take their delay from callers. Each kind uses its own
 * request-code range (raw id, 100000+id, 200000+id), so the cancel methods can rebuild a matching
 * PendingIntent. The object also builds blank model instances and reads and writes stored ids
 * through MmkvUtils.
 */
package app.birthday.model.common

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import com.renrino.app.MainActivity
import com.ralrazo.app.memorial.receiver.ReminderReceiver
import com.solvivel.core.MainApplication
import java.util.Calendar
import java.util.Date
import kotlin.math.pow
import app.base.util.MmkvUtils
import app.birthday.model.Anniversary
import app.birthday.model.CommemorationDay
import app.birthday.model.ReminderItem
import app.birthday.model.Schedule
import com.quanenix.app.memorial.ui.DateUtil
import app.base.util.DateUtils

object AlarmScheduler {
    /** Weekday bitmask bits ordered Mon–Sun */
    val weekdayBits = listOf(1, 2, 4, 8, 16, 32, 64)

    /**
     * Labels indexed the same way as weekdayBits, Monday at index 0 through Sunday at index 6.
     */
    val savedWeekdayNames = listOf("周一","周二","周三","周四","周五","周六","周日")

    /**
     * Makes at most one setScheduleAlarm call per branch: first from the reminder list, then from
     * the repeat setting if that block applies.
     */
    fun scheduleNextSchedule(schedule: Schedule) {
        if (schedule.enabled) return

        val calendar = Calendar.getInstance()
        val nowMin = currentMinuteOfDay()

        // Reminder offsets, checked from the last one; the first that is still ahead is set.
        if (!DateUtil.isPassed("${schedule.beginYear}-${schedule.beginMonth}-${schedule.beginDay} ${schedule.beginHour}:${schedule.beginMinute}")
            && schedule.remindList != null && schedule.remindList!!.size > 0) {
            // Each index is visited at most once, and the break ends the scan after the first
            // reminder that still yields a positive delay.
            for (i in schedule.remindList!!.indices.reversed()) {
                val item = schedule.remindList!![i]
                if (item.type > 1) {
                    // Normalises the offset to minutes. For example, customType 2 with data 3
                    // gives 180, and customType 3 with data 1 gives 1440.
                    val offset = when {
                        item.type < 9 -> item.data
                        item.customType == 1 -> item.data
                        item.customType == 2 -> item.data * 60
                        item.customType == 3 -> item.data * 1440
                        else -> 0
                    }
                    // The Date constructor takes the year minus 1900 and a zero-based month, so
                    // Calendar's month is passed as is and the schedule's one-based beginMonth is
                    // reduced by one.
                    val todayDate = Date(calendar[Calendar.YEAR] - 1900, calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
                    val schedDate = Date(schedule.beginYear - 1900, schedule.beginMonth - 1, schedule.beginDay)
                    val daysDiff = DateUtil.daysBetween(todayDate, schedDate)
                    // Minutes from today's midnight to the start. For an event tomorrow at 9:30,
                    // daysDiff 1 gives 1440 + 570 = 2010.
                    val totalMinutes = daysDiff * 1440 + schedule.beginHour * 60 + schedule.beginMinute
                    val alarmMinute = totalMinutes - offset
                    Log.e("scheduleNextSchedule", "${daysDiff}  $alarmMinute")
                    // With 2010 - 180 = 1830 and a current time of 20:00 (1200), remaining is 630
                    // minutes.
                    val remaining = alarmMinute - nowMin
                    if (remaining > 0) {
                        // Subtracting the current second makes the alarm land on the start of the
                        // target minute rather than up to 59 seconds late.
                        val remSec = remaining * 60 - calendar.get(Calendar.SECOND)
                        setScheduleAlarm(schedule, remSec)
                        break
                    }
                }
            }
        }

        // Repeating alarm, only when the second date is unset or already passed.
        val noSecondAlarm = (schedule.endYear == 0 && schedule.endMonth == 0 && schedule.endDay == 0)
            || DateUtil.isPassed("${schedule.endYear}-${schedule.endMonth}-${schedule.endDay} ${schedule.endHour}:${schedule.endMinute}")
        if (noSecondAlarm && schedule.repeatSetting > 0) {
            if (schedule.repeatSetting == 1 || schedule.repeatSetting == 2) {
                // weekMask: -1 fires today, -2 fires tomorrow, otherwise a Monday-first day bitmask
                if (schedule.repeatFlags == -1) {
                    val remSec = (schedule.startTime - nowMin) * 60 - calendar.get(Calendar.SECOND)
                    setScheduleAlarm(schedule, remSec)
                } else if (schedule.repeatFlags != -2) {
                    // Maps Calendar.DAY_OF_WEEK (Sunday=1 … Saturday=7) to a Monday-first index:
                    // Monday 2 gives 0, and Sunday 1 gives (1+5)%7 = 6.
                    val today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
                    var dayOffset = 0
                    // Eight iterations cover today plus the next seven days, so a mask holding
                    // only today's weekday still finds next week's same day once today's time has
                    // passed.
                    for (i in 0 until 8) {
                        val nextWd = (today + dayOffset) % 7
                        // Bit nextWd equals weekdayBits[nextWd], e.g. Wednesday index 2 tests bit
                        // value 4.
                        val activeThisDay = (schedule.repeatFlags and 2.0.pow(nextWd).toInt()) != 0
                        // Today counts only while startTime is still ahead of the current minute;
                        // any later day always counts.
                        val activeLater = (schedule.startTime > nowMin) || (dayOffset > 0)
                        if (activeThisDay && activeLater) {
                            // Example: next match in two days, startTime 480 and now 1200 gives
                            // 2880 + 480 - 1200 = 2160 minutes.
                            val totalMinutes = dayOffset * 24 * 60 + schedule.startTime - nowMin
                            val remSec = totalMinutes * 60 - calendar.get(Calendar.SECOND)
                            setScheduleAlarm(schedule, remSec)
                            break
                        }
                        dayOffset++
                    }
                } else {
                    val remSec = (schedule.startTime - nowMin + 1440) * 60 - calendar.get(Calendar.SECOND)
                    setScheduleAlarm(schedule, remSec)
                }
            }
        }
    }

    /**
     * delaySec is relative to now; state is passed through to the receiver as the birthday_state
     * extra.
     */
    fun setBirthdayAlarm(birthday: Anniversary, state: Int, delaySec: Int) {
        val provider = MainApplication.contextProvider
        val alarmManager = provider.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Multiplying by 1000L promotes the arithmetic to Long, so large delays do not overflow
        // Int.
        val trigger = System.currentTimeMillis() + delaySec * 1000L
        // openTabIntent is the show intent for the alarm clock, and the birthday PendingIntent is
        // what fires at the trigger time.
        AlarmManagerCompat.setAlarmClock(alarmManager, trigger, openTabIntent(), getBirthdayIntent(birthday, state))
    }

    fun setScheduleAlarm(schedule: Schedule, delaySec: Int) {
        val provider = MainApplication.contextProvider
        val alarmManager = provider.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val trigger = System.currentTimeMillis() + delaySec * 1000L
        AlarmManagerCompat.setAlarmClock(alarmManager, trigger, openTabIntent(), getScheduleIntent(schedule))
    }

    fun getScheduleIntent(schedule: Schedule): PendingIntent {
        val provider = MainApplication.contextProvider
        val intent = Intent(provider, ReminderReceiver::class.java).apply {
            putExtra("schedule_id", schedule.id)
        }
        // The schedule id itself is the request code. FLAG_UPDATE_CURRENT makes a later call with
        // the same id replace the extras of the existing PendingIntent instead of adding a second
        // alarm.
        return PendingIntent.getBroadcast(provider, schedule.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** 取消日程的提醒 */
    fun cancelAlarm(scheduleId: Int) = cancelBroadcast(scheduleId)

    /** 取消生日的提醒 */
    fun cancel(birthdayId: Int) = cancelBroadcast(100000 + birthdayId)

    /** 取消纪念日的提醒 */
    fun cancelCommemorationDay(id: Int) = cancelBroadcast(200000 + id)

    /**
     * PendingIntent matching ignores extras, so an intent with only the ReminderReceiver component
     * and the same request code finds the alarm created by the matching get…Intent method.
     */
    private fun cancelBroadcast(requestCode: Int) {
        val provider = MainApplication.contextProvider
        val intent = Intent(provider, ReminderReceiver::class.java)
        val alarmManager = provider.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(PendingIntent.getBroadcast(provider, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    /**
     * Reads the int stored under "schedule_id" through MmkvUtils; saveScheduleId writes the same
     * key.
     */
    fun scheduleId(): Int = MmkvUtils.getInt("schedule_id")
    fun saveScheduleId(id: Int) { MmkvUtils.putInt("schedule_id", id) }

    /**
     * Returns 0–1439 in the device's local time zone, e.g. 14:05 gives 845.
     */
    fun currentMinuteOfDay(): Int {
        val calendar = Calendar.getInstance()
        return calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
    }

    fun openTabIntent(): PendingIntent {
        val provider = MainApplication.contextProvider
        val intent = Intent(provider, MainActivity::class.java).apply {
            putExtra("open_tab", 1)
        }
        // A fixed request code of 9996 means every alarm shares this one activity PendingIntent,
        // which opens MainActivity with open_tab set to 1.
        return PendingIntent.getActivity(provider, 9996, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun createEmptySchedule(): Schedule {
        // The first three entries of dateParts fill the date fields; every other field starts at
        // zero or empty, with an empty reminder list.
        val date = DateUtils.dateParts(null)
        val dayMarkList = ArrayList<ReminderItem>()
        return Schedule(
            "", 0, 0, 0, "", date[0], date[1], date[2],
            0, 0, 0, 0, 0, 0, 0, dayMarkList, 0, 0, "", ""
        )
    }

    fun createEmptyCommemorationDay(): CommemorationDay {
        val date = DateUtils.dateParts(null)
        val dayMarkList = ArrayList<Int>()
        return CommemorationDay(0, "", date[0], date[1], date[2], dayMarkList, false, false, false)
    }

    /**
     * Same flow as setBirthdayAlarm, but it registers the commemoration-day PendingIntent.
     */
    fun updateCommemorationDay(event: CommemorationDay, state: Int, delaySec: Int) {
        Log.e("updateCommemorationDay----5", delaySec.toString())
        val provider = MainApplication.contextProvider
        val alarmManager = provider.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val trigger = System.currentTimeMillis() + delaySec * 1000L
        Log.e("updateCommemorationDay----6", trigger.toString())
        AlarmManagerCompat.setAlarmClock(alarmManager, trigger, openTabIntent(), getCommemorationDayIntent(event, state))
    }

    fun getCommemorationDayIntent(day: CommemorationDay, state: Int): PendingIntent {
        val provider = MainApplication.contextProvider
        val intent = Intent(provider, ReminderReceiver::class.java).apply {
            putExtra("commemoration_day_id", day.id)
            putExtra("commemoration_day_state", state)
        }
        // The 200000 offset keeps these request codes apart from schedule ids and from the 100000
        // birthday range, which cancelCommemorationDay relies on.
        return PendingIntent.getBroadcast(provider, 200000 + day.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun commemorationDayId(): Int = MmkvUtils.getInt("commemoration_day_id")
    fun saveCommemorationDayId(id: Int) { MmkvUtils.putInt("commemoration_day_id", id) }

    fun createEmptyBirthday(): Anniversary {
        val date = DateUtils.dateParts(null)
        val dayMarkList = ArrayList<Int>()
        return Anniversary(0, "", date[0], date[1], date[2], dayMarkList, false, false, false)
    }

    fun birthdayId(): Int = MmkvUtils.getInt("birthday_id")
    fun saveBirthdayId(id: Int) { MmkvUtils.putInt("birthday_id", id) }

    fun getBirthdayIntent(birthday: Anniversary, state: Int): PendingIntent {
        val provider = MainApplication.contextProvider
        val intent = Intent(provider, ReminderReceiver::class.java).apply {
            putExtra("birthday_id", birthday.eventId)
            putExtra("birthday_state", state)
        }
        // Uses eventId, not another id field, for both the extra and the 100000-based request
        // code, so cancel must be given the same eventId.
        return PendingIntent.getBroadcast(provider, 100000 + birthday.eventId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

}
