/*
 * Checks the alarms the app arms through AlarmManager and what ReminderReceiver does when they go
 * off, reading each scheduled PendingIntent through Robolectric's shadow alarm manager. Alarms are
 * told apart by an int extra in their broadcast: schedule_id, birthday_id or commemoration_day_id.
 * Times are compared within two seconds. Tests either fill the real add forms reached from the
 * memorial tab, or save a record straight to its repository and arm it with AlarmScheduler. In
 * both cases fire then delivers the broadcast by hand. inFront sets the process importance
 * beforehand, and the tests expect a notification in the background and a dialog with no
 * notification in front.
 */
package com.lq.weather.liuying

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.birthday.model.AnniversaryRepository
import app.birthday.model.ReminderItem
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.common.AlarmScheduler
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity
import com.ralrazo.app.memorial.receiver.ReminderReceiver
import com.renrino.app.MainActivity
import com.shawnlin.numberpicker.NumberPicker
import com.widget.calendar.memorial.view.BirthdayDatePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.lang.reflect.Proxy
import kotlin.math.abs

/** Alarms for schedules, birthdays and commemoration days, and what the receiver does with them. */
class ReminderTest : MemorialTabTest() {

    /**
     * These are getters, so each use asks the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Converts a local time to epoch milliseconds in the system zone, the unit of triggerAtTime.
     */
    private fun millis(at: LocalDateTime) = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The alarm whose broadcast carries [extra] = [id]. */
    private fun alarm(extra: String, id: Int): ShadowAlarmManager.ScheduledAlarm =
        alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.getIntExtra(extra, -1) == id }

    /**
     * Alarms derived from now() can differ slightly from the expected time computed in the test,
     * so any gap under 2000 ms passes.
     */
    private fun assertAt(expected: LocalDateTime, alarm: ShadowAlarmManager.ScheduledAlarm) =
        assertTrue("alarm at ${alarm.triggerAtTime}, expected $expected", abs(alarm.triggerAtTime - millis(expected)) < 2000)

    private fun save(page: AddEventActivity) {
        // Idling before the click keeps it clear of the tap throttle. Idling after it runs the
        // work the save posts.
        idle()
        page.findViewById<View>(R.id.tv_right_title).performClick()
        idle()
    }

    /**
     * Calendar months start at zero, hence monthValue - 1. The dialog's confirm button then
     * applies the date set on the picker.
     */
    private fun datePicker(id: Int, date: LocalDate) = ShadowDialog.getLatestDialog().findViewById<BirthdayDatePicker>(id)
        .setSolarDate(Calendar.getInstance().apply { set(date.year, date.monthValue - 1, date.dayOfMonth) })

    /** Hands the alarm's broadcast to the receiver, as the system does when it goes off. */
    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm) {
        // The alarm is cancelled before the receiver runs, so any alarm found afterwards was armed
        // again by the receiver.
        app.getSystemService(AlarmManager::class.java).cancel(alarm.operation)
        ReminderReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        // One second of idling lets the receiver's posted work, such as showing a dialog, run.
        idle(1)
    }

    /**
     * Reports this process as the only running one, with foreground or cached importance.
     */
    private fun inFront(front: Boolean) = shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
        ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), null).apply {
            importance = if (front) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))

    /**
     * Saves a schedule with id 1 and content 开会 starting at start, and returns it for direct
     * AlarmScheduler calls.
     */
    private fun scheduleAt(start: LocalDateTime, repeat: Int = 0) = AlarmScheduler.createEmptySchedule().apply {
        id = 1; content = "开会"; date = "${start.year}年${start.monthValue}月${start.dayOfMonth}日"
        beginYear = start.year; beginMonth = start.monthValue; beginDay = start.dayOfMonth; beginHour = start.hour; beginMinute = start.minute
        // startTime counts minutes from midnight, so 10:30 gives 630.
        startTime = start.hour * 60 + start.minute; remindList = mutableListOf(ReminderItem(2, 0))
        // repeat 1 is paired with the same repeatFlags value that ScheduleTest expects the form to
        // save for 每天.
        repeatSetting = repeat; repeatFlags = if (repeat == 1) 127 else -1
        ScheduleRepository.saveSchedule(this)
    }

    @Test
    fun savingEachKindArmsItsOwnAlarmAndDeletingCancelsIt() {
        // Tomorrow at 10:00 keeps the alarm in the future whatever the current time.
        val start = LocalDate.now().plusDays(1).atTime(10, 0)
        val (schedulePage, scheduleForm) = form(R.id.add_schedule)
        scheduleForm.findViewById<EditText>(R.id.add_schedule_edit).setText("开会")
        scheduleForm.findViewById<View>(R.id.add_schedule_begin_time_date).performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<NumberPicker>(R.id.year).value = start.year
            findViewById<NumberPicker>(R.id.month).value = start.monthValue
            findViewById<NumberPicker>(R.id.day).value = start.dayOfMonth
            findViewById<NumberPicker>(R.id.hour).value = 10
            findViewById<NumberPicker>(R.id.minute).value = 0
            findViewById<View>(R.id.confirm).performClick()
        }
        save(schedulePage)
        // The first saved schedule takes id 1.
        assertAt(start, alarm("schedule_id", 1))

        val birthday = LocalDate.now().plusDays(3)
        val (birthdayPage, birthdayForm) = form(R.id.add_birthday)
        birthdayForm.findViewById<EditText>(R.id.add_birthday_input_name).setText("小明")
        birthdayForm.findViewById<View>(R.id.add_birthday_choose_date).performClick()
        // The birthday is set twenty years back. Its alarm is then expected at midnight on this
        // year's date, three days from now.
        datePicker(R.id.dialog_date_picker, birthday.minusYears(20))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_dialog_view).performClick()
        birthdayForm.findViewById<CheckBox>(R.id.add_birthday_check1).isChecked = true
        save(birthdayPage)
        assertAt(birthday.atStartOfDay(), alarm("birthday_id", 1))

        val anniversary = LocalDate.now().plusDays(5)
        val (dayPage, dayForm) = form(R.id.add_commemoration_day)
        dayForm.findViewById<EditText>(R.id.add_commemoration_day_input_nickname).setText("结婚纪念日")
        dayForm.findViewById<View>(R.id.add_commemoration_day_choose_date).performClick()
        // The commemoration day is set two years back. With check2 ticked, the alarm is expected
        // at midnight one day before, carrying commemoration_day_state 1.
        datePicker(R.id.dialog_calendar_calendarPicker, anniversary.minusYears(2))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_calendar_confirm).performClick()
        dayForm.findViewById<CheckBox>(R.id.add_commemoration_day_check2).isChecked = true
        save(dayPage)
        assertAt(anniversary.minusDays(1).atStartOfDay(), alarm("commemoration_day_id", 1))
        assertEquals(1, shadowOf(alarm("commemoration_day_id", 1).operation).savedIntent.getIntExtra("commemoration_day_state", -1))
        // There is exactly one alarm per kind, with no duplicates.
        assertEquals(3, alarms.scheduledAlarms.size)

        // Switching to the birthday list and pausing and resuming the activity reloads the list.
        // Its rows arrive via the main thread later, hence waitFor.
        tab().requireView().findViewById<View>(R.id.add_birthday).performClick()
        main.pause().resume()
        val list = tab().requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list)
        waitFor("the birthday row") { list.findViewHolderForAdapterPosition(0) != null }
        // Tapping lb on the row and confirming deletes the only birthday.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lb).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AnniversaryRepository.getBirthdays().isEmpty())
        // Deleting cancels only the birthday alarm. The remaining alarms, named by the first extra
        // key ending in _id, are the schedule and the commemoration day, in that order.
        assertEquals(listOf("schedule_id", "commemoration_day_id"), alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.extras!!.keySet().first { k -> k.endsWith("_id") } })
    }

    /** The device's notification service reports this app's notifications as allowed (the app asks it through a hidden API). */
    private fun notificationsAllowed(block: () -> Unit) {
        // sService holds the binder interface that getService fills in and returns; the real one
        // is kept so it can be restored.
        val field = NotificationManager::class.java.getDeclaredField("sService").apply { isAccessible = true }
        val service = NotificationManager::class.java.getDeclaredMethod("getService").apply { isAccessible = true }.invoke(null)
        val type = Class.forName("android.app.INotificationManager")
        // The proxy answers true to areNotificationsEnabledForPackage and passes every other call
        // to the real service. args is null for calls without arguments, hence the empty array.
        field.set(null, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            if (method.name == "areNotificationsEnabledForPackage") true else method.invoke(service, *(args ?: emptyArray()))
        })
        // The real service is put back even when the block fails, so later tests do not see the
        // proxy.
        try { block() } finally { field.set(null, service) }
    }

    @Test
    fun inTheBackgroundAReminderPostsANotificationThatOpensTheMemorialTab() = notificationsAllowed {
        inFront(false)
        val schedule = scheduleAt(LocalDateTime.now().plusHours(2))
        AlarmScheduler.setScheduleAlarm(schedule, 60)
        fire(alarm("schedule_id", 1))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The notification's content intent opens MainActivity with open_tab set to 1.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(1, open.getIntExtra("open_tab", 0))
    }

    @Test
    fun inFrontAReminderShowsItsDialogAndSnoozeRearms() {
        inFront(true)
        val schedule = scheduleAt(LocalDateTime.now().plusHours(2))
        AlarmScheduler.setScheduleAlarm(schedule, 60)
        fire(alarm("schedule_id", 1))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("开会", dialog.findViewById<TextView>(R.id.dialog_schedule_remind_message).text.toString())
        // Snoozing with ten_late re-arms the same schedule id ten minutes from now and posts no
        // notification.
        dialog.findViewById<View>(R.id.dialog_schedule_remind_ten_late).performClick()
        assertAt(LocalDateTime.now().plusMinutes(10), alarm("schedule_id", 1))
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())

        val birthday = AlarmScheduler.createEmptyBirthday().apply { eventId = 1; nickName = "小明" }
        AnniversaryRepository.saveBirthday(birthday)
        AlarmScheduler.setBirthdayAlarm(birthday, 3, 60)
        fire(alarm("birthday_id", 1))
        // The message is built from the days argument and nickName: 3 and 小明 give 3天后将是小明的生日.
        assertEquals("3天后将是小明的生日", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_remind_message).text.toString())
    }

    @Test
    fun aDailyScheduleIsArmedAgainForItsNextTime() {
        inFront(false)
        // This is yesterday's time plus one minute, with seconds cleared. The first start has
        // passed, and today's occurrence is at most a minute away.
        val start = LocalDateTime.now().minusDays(1).withSecond(0).withNano(0).plusMinutes(1)
        val schedule = scheduleAt(start, repeat = 1)
        AlarmScheduler.scheduleNextSchedule(schedule)
        val today = LocalDate.now().atTime(start.hour, start.minute)
        // If today's time passed while the test ran, the next occurrence is tomorrow. For example,
        // at 09:30:40 the start is 09:31, which gives today at 09:31, but if the clock has reached
        // 09:31:05 it gives tomorrow.
        val next = if (today.isAfter(LocalDateTime.now())) today else today.plusDays(1)
        assertAt(next, alarm("schedule_id", 1))

        // fire cancels the alarm first, so finding it again at next shows that the receiver
        // re-armed the daily schedule for the same time.
        fire(alarm("schedule_id", 1))
        assertAt(next, alarm("schedule_id", 1))
    }
}
