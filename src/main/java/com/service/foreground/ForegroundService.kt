/*
 * Runs as a sticky foreground service whose notification uses a custom layout that opens
 * SplashActivity when tapped. onStartCommand and update both call startForeground with the same
 * id, so each call replaces the shown notification with a freshly built one. The companion exposes
 * the live instance, set in onCreate and cleared in onDestroy, which ClearActivityReceiver uses to
 * call update.
 */
package com.service.foreground

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.lq.weather.liuying.ui.splash.SplashActivity
import com.lq.weather.liuying.R
import com.solvivel.core.MainApplication

class ForegroundService : Service() {

    private val notificationId = 1
    private val channelId = "ForegroundServiceChannel"

    override fun onCreate() {
        super.onCreate()

        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()

        instance = null
        // Passing true also removes the notification.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(notificationId, createNotification())

        // START_STICKY has the system recreate the service after it is killed, possibly with a
        // null intent, which this method ignores.
        return START_STICKY
    }

    fun update() {
        startForeground(notificationId, createNotification())
    }

    private fun createNotification(): Notification {
        // Channels exist only from API 26, and recreating one with the same id adds no second
        // channel, so this runs on every rebuild.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                channelId,
                MainApplication.contextProvider.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            val notificationManager =
                getSystemService(NotificationManager::class.java)

            notificationManager?.createNotificationChannel(serviceChannel)
        }

        val remoteViews = RemoteViews(
            MainApplication.contextProvider.packageName,
            R.layout.notification_layout
        )

        val intentDisplayMain = Intent(this, SplashActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds, and
        // FLAG_IMMUTABLE is required from API 31.
        val pIntentMain = PendingIntent.getActivity(
            this, 0,
            intentDisplayMain, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.main_show, pIntentMain)

        // The same PendingIntent serves both the main_show click and the full-screen intent.
        return NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.d2_logo)
            .setContent(remoteViews)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setFullScreenIntent(pIntentMain, true)
            .build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        private var instance: ForegroundService? = null

        fun getInstance(): ForegroundService? {
            return instance
        }
    }
}
