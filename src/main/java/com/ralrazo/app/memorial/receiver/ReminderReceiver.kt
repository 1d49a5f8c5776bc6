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
import com.umeng.umzid.R

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus

import app.base.util.AppForegroundUtils
import base.common.core.CacheManager
import app.base.util.ActivityStack
import app.birthday.model.NotificationUtils
import base.data.core.common.AnniversaryRepository
import base.data.core.common.getEventMessage
import base.data.core.common.ScheduleRepository
import base.data.core.common.CommemorationDayRepository
import base.data.core.common.dialog.LoadingDialog

class ReminderReceiver : BroadcastReceiver() {
    var timeFormat = DecimalFormat("00")
    var dialog: LoadingDialog? = null
    var builder: NotificationCompat.Builder? = null

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {

        Log.e("QUEYXGSXSKA", "---------------------")
        if (intent.extras?.containsKey("schedule_id") == true) {
            Log.e("QUEYXGSXSKA", "SCHEDULE_ID")
            val temp = intent.getIntExtra("schedule_id", -1)
            val schedule =
                ScheduleRepository.getSchedule(intent.getIntExtra("schedule_id", -1)) ?: return
            if (schedule.reminders?.size == 1 && schedule.reminders!![0].type == 1) {
                return
            }
            if (schedule.finished()) {
                return
            }
            EventBus.getDefault().post("Schedule_remind".getEventMessage(temp))
            if (AppForegroundUtils.isForeground(context)) {
                if (ActivityStack.getInstance().currentActivity() == null) {
                    //如果没有通知权限
                    if (!NotificationUtils.areNotificationsEnabled2(context)) {
                        return
                    }
                    showNotification(
                        context,
                        msg = "您有1条提醒，日程即将开始",
                        content = schedule.time.toString() + ":" + timeFormat.format(schedule.minute)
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
                    content = schedule.time.toString() + ":" + timeFormat.format(schedule.minute)
                )
            }
        } else {
            if (intent.extras?.containsKey("birthday_id") == true) {
                Log.e("QUEYXGSXSKA", "BIRTHDAY_ID")
                val birthdayID = intent.getIntExtra("birthday_id", -1)
                val state = intent.getIntExtra("birthday_state", -1)
                var anniversary = AnniversaryRepository.getById(birthdayID)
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
                        dialog =
                            LoadingDialog(ActivityStack.getInstance().currentActivity(), msg).apply {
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
                    Log.e("QUEYXGSXSKA", "COMMEMORATION_DAY_ID")
                    val memorialDayId =
                        intent.getIntExtra("commemoration_day_id", -1)
                    val state = intent.getIntExtra("commemoration_day_state", -1)
                    val the = CommemorationDayRepository.getById(memorialDayId)
                    if (!the?.title.isNullOrEmpty() == true) {
                        var msg = when (state) {
                            0 -> "今天是${the?.title}周年纪念日"
                            1 -> "1天后将是${the?.title}周年纪念日"
                            3 -> "3天后将是${the?.title}周年纪念日"
                            7 -> "7天后将是${the?.title}周年纪念日"
                            else -> ""
                        }
                        if (AppForegroundUtils.isForeground(context)) {
                            if (ActivityStack.getInstance().currentActivity() == null) {
                                //如果没有通知权限
                                if (NotificationUtils.areNotificationsEnabled2(context)) {
                                    showNotification(context, msg)
                                }
                            } else {
                                dialog = LoadingDialog(
                                    ActivityStack.getInstance().currentActivity(),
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

    fun showNotification(context: Context, msg: String, content: String = "00:00") {
        // Request codes cycle through 12..1000
        var requestCode = CacheManager.getInt("notifi_action_id")
        if (requestCode < 12 || requestCode > 1000) {
            requestCode = 12
        } else {
            requestCode++
        }
        CacheManager.putInt("notifi_action_id", requestCode)
        var contentViews = RemoteViews(
            context.packageName,
            R.layout.alarm_remind_layout
        );
        val resultIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        val resultPendingIntent = PendingIntent.getActivity(
            context, requestCode, resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        contentViews.setTextViewText(R.id.text, msg)
        contentViews.setTextViewText(R.id.text2, content)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    "Notifa",
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(context, "Notifa")
        } else {
            builder = NotificationCompat.Builder(context)
        }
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
