/*
 * Handles reminder broadcasts for schedules, birthdays and commemoration days, choosing the kind
 * by which id extra the intent carries. Each branch loads its record from a repository and builds
 * a message. In the foreground with a current activity, birthday and commemoration reminders
 * appear as a RemindDialog over that activity. In every other case, each kind posts a system
 * notification, but only if notifications are enabled. showNotification keeps a rotating counter
 * in CacheManager and uses it as both the PendingIntent request code and the notification id.
 */
package com.ralrazo.app.memorial.receiver

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.renrino.app.MainActivity
import com.lq.weather.liuying.R

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus

import app.base.util.AppForegroundUtils
import app.base.util.CacheManager
import app.base.util.ActivityStack
import app.birthday.model.NotificationUtils
import app.birthday.model.AnniversaryRepository
import app.birthday.module.schedule.getEventMessage
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.CommemorationDayRepository
import app.birthday.base.common.view.RemindDialog
import app.birthday.model.common.AlarmScheduler

class ReminderReceiver : BroadcastReceiver() {
    /**
     * Pads minutes to two digits, so a start of hour 9, minute 5 shows as "9:05". Hours are not
     * padded.
     */
    var timeFormat = DecimalFormat("00")
    /**
     * Each birthday or commemoration dialog replaces this reference, and the earlier dialog is not
     * dismissed here.
     */
    var dialog: RemindDialog? = null
    var builder: NotificationCompat.Builder? = null

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {

        Log.e("ReminderReceiver", "---------------------")
        // Schedule is checked first, then birthday, then commemoration day, so an intent carrying
        // several ids is handled only by the first match.
        if (intent.extras?.containsKey("schedule_id") == true) {
            Log.e("ReminderReceiver", "SCHEDULE_ID")
            val temp = intent.getIntExtra("schedule_id", -1)
            // No reminder is raised when the repository finds no schedule for the id.
            val schedule =
                ScheduleRepository.findSchedule(intent.getIntExtra("schedule_id", -1)) ?: return
            // A schedule whose only remind entry has type 1 stops here. With two or more entries,
            // or another type, it continues.
            if (schedule.remindList?.size == 1 && schedule.remindList!![0].type == 1) {
                return
            }
            // A schedule whose enabled flag is true stops here, before rescheduling or any event
            // is posted.
            if (schedule.enabled) {
                return
            }
            // 重复的日程：排定下一次
            if (schedule.repeatSetting > 0) AlarmScheduler.scheduleNextSchedule(schedule)
            // The event is posted whether or not anything is shown, so listeners see every
            // schedule that passed the checks above.
            EventBus.getDefault().post("Schedule_remind".getEventMessage(temp))
            if (AppForegroundUtils.isForeground(context)) {
                // In the foreground with a current activity, a schedule shows nothing here and
                // only the EventBus post reaches the user.
                if (ActivityStack.getInstance().currentActivity() == null) {
                    //如果没有通知权限
                    if (!NotificationUtils.areNotificationsEnabled2(context)) {
                        return
                    }
                    showNotification(
                        context,
                        msg = "您有1条提醒，日程即将开始",
                        content = schedule.beginHour.toString() + ":" + timeFormat.format(schedule.beginMinute)
                    )
                }
            } else {
                //如果没有通知权限
                if (!NotificationUtils.areNotificationsEnabled2(context)) {
                    return
                }
                showNotification(
                    context,
                    msg = "您有1条提醒，日程即将开始",
                    content = schedule.beginHour.toString() + ":" + timeFormat.format(schedule.beginMinute)
                )
            }
        } else {
            if (intent.extras?.containsKey("birthday_id") == true) {
                Log.e("ReminderReceiver", "BIRTHDAY_ID")
                val birthdayID = intent.getIntExtra("birthday_id", -1)
                val state = intent.getIntExtra("birthday_state", -1)
                var anniversary = AnniversaryRepository.getById(birthdayID)
                // The state gives the days before the birthday. Only 0, 1, 3 and 7 give text, and
                // any other state shows an empty message.
                var msg = when (state) {
                    0 -> "今天是" + anniversary?.nickName + "的生日"
                    1 -> "1天后将是" + anniversary?.nickName + "的生日"
                    3 -> "3天后将是" + anniversary?.nickName + "的生日"
                    7 -> "7天后将是" + anniversary?.nickName + "的生日"
                    else -> ""
                }
                if (AppForegroundUtils.isForeground(context)) {
                    if (ActivityStack.getInstance().currentActivity() == null) {
                        //如果没有通知权限
                        if (NotificationUtils.areNotificationsEnabled2(context)) {
                            showNotification(context, msg)
                        }
                    } else {
                        // The !! relies on currentActivity() still returning the activity found
                        // non-null just above.
                        dialog =
                            RemindDialog(ActivityStack.getInstance().currentActivity()!!, msg).apply {
                                show()
                            }
                    }
                } else {
                    //如果没有通知权限
                    if (NotificationUtils.areNotificationsEnabled2(context)) {
                        showNotification(context, msg)
                    }
                }
            } else {
                //发送纪念日通知
                if (intent.extras?.containsKey("commemoration_day_id") == true) {
                    Log.e("ReminderReceiver", "COMMEMORATION_DAY_ID")
                    val memorialDayId =
                        intent.getIntExtra("commemoration_day_id", -1)
                    val state = intent.getIntExtra("commemoration_day_state", -1)
                    val the = CommemorationDayRepository.findById(memorialDayId)
                    // The reminder continues only when a record was found and its nickName is
                    // non-empty. A missing record or an empty name raises nothing.
                    if (!the?.nickName.isNullOrEmpty() == true) {
                        // The states work as in the birthday branch: 0, 1, 3 or 7 days ahead, and
                        // any other value gives an empty message.
                        var msg = when (state) {
                            0 -> "今天是${the?.nickName}周年纪念日"
                            1 -> "1天后将是${the?.nickName}周年纪念日"
                            3 -> "3天后将是${the?.nickName}周年纪念日"
                            7 -> "7天后将是${the?.nickName}周年纪念日"
                            else -> ""
                        }
                        if (AppForegroundUtils.isForeground(context)) {
                            if (ActivityStack.getInstance().currentActivity() == null) {
                                //如果没有通知权限
                                if (NotificationUtils.areNotificationsEnabled2(context)) {
                                    showNotification(context, msg)
                                }
                            } else {
                                dialog = RemindDialog(
                                    ActivityStack.getInstance().currentActivity()!!,
                                    msg
                                ).apply {
                                    show()
                                }
                            }
                        } else {
                            //如果没有通知权限
                            if (NotificationUtils.areNotificationsEnabled2(context)) {
                                showNotification(context, msg)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Birthday and commemoration callers pass no content, so their second line always shows
     * "00:00".
     */
    fun showNotification(context: Context, msg: String, content: String = "00:00") {
        // Request codes cycle through 12..1000
        var requestCode = CacheManager.getInt("notifi_action_id")
        // Any stored value below 12 or above 1000 resets to 12, and otherwise the value is
        // incremented. For example, a stored 1000 gives 1001, and the next call resets to 12.
        if (requestCode < 12 || requestCode > 1000) {
            requestCode = 12
        } else {
            requestCode++
        }
        // The counter is saved before the notification is built, so the next broadcast gets the
        // next id.
        CacheManager.putInt("notifi_action_id", requestCode)
        var contentViews = RemoteViews(
            context.packageName,
            R.layout.alarm_remind_layout
        );
        val resultIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP drops
            // any activities above an existing MainActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("open_tab", 1)
        }

        // A distinct request code per notification keeps the PendingIntents apart, so
        // FLAG_UPDATE_CURRENT does not rewrite an earlier notification's intent.
        val resultPendingIntent = PendingIntent.getActivity(
            context, requestCode, resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        contentViews.setTextViewText(R.id.text, msg)
        contentViews.setTextViewText(R.id.text2, content)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from O onward. Creating "Notifa" again with the same id leaves an
        // existing channel's importance and sound unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    "Notifa",
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            // A null sound makes notifications on this channel silent.
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(context, "Notifa")
        } else {
            builder = NotificationCompat.Builder(context)
        }
        // The notification id equals the request code. Once the counter wraps, a new notification
        // replaces any still-showing one with the same id. PRIORITY_MAX applies only before O,
        // where no channel importance exists.
        notificationManager.notify(
            requestCode,
            builder!!.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.ic_launcher
                    )
                )
                .setContent(contentViews)
                .setContentIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .build()
        )
    }
}
