/*
 * Sets up notification support: setup stores the system NotificationManager in a shared field and,
 * on Android 8.0 and later, registers a low-importance channel. send only writes an info log line
 * under the tag NotifyHelper.
 */
package app.notify

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import android.util.Log
import com.lq.weather.liuying.R

@SuppressLint("StaticFieldLeak")
object NotifyHelper {

    /**
     * Stays null until setup runs, so any code that reads it earlier gets null.
     */
    var notificationManager: NotificationManager? = null

    /** 记录事件（渠道等） */
    @JvmStatic
    fun send(event: String, value: String) {
        Log.i("NotifyHelper", "$event: $value")
    }

    @JvmStatic
    fun setup(
        application: Application,
        id: Int? = 0,
        tag: String? = null,
        extra: Int? = null
    ) {
        notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //判断是否是8.0以上的系统
            // The channel id "Notifa" is fixed, so repeated setup calls reuse one channel rather
            // than adding more. Its visible name is the app_name string.
            val channel =
                NotificationChannel(
                    "Notifa",
                    application.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
                )
            notificationManager!!.createNotificationChannel(channel)
            NotificationCompat.Builder(application, "Notifa")
        } else {
            NotificationCompat.Builder(application)
        }
    }
}
