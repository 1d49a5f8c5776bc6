/*
 * Reports whether the app may post notifications, picking the check by SDK level. The options are
 * a reflective AppOps query, a reflective call on the object returned by NotificationManager's
 * getService, or a plain true on old releases. Both reflective paths read the app's own package
 * name and uid from the context and catch any Exception. On failure the service path falls back to
 * NotificationManagerCompat, while the AppOps path returns false.
 */
package app.birthday.model

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import java.lang.reflect.Method

object NotificationUtils {

    /**
     * 判断是否开启了通知：KitKat 以下直接视为开启，O 以下通过 AppOps 反射判断，其余通过 NotificationManager 的服务判断
     */
    fun areNotificationsEnabled2(context: Context): Boolean {
        // 结果未被使用
        NotificationManagerCompat.from(context).areNotificationsEnabled()
        // Releases below KitKat return true without checking; KitKat up to but not including O use
        // AppOps, and O or later use the service path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                areNotificationsEnabledByAppOps(context)
            } else {
                areNotificationsEnabledByService(context)
            }
        } else {
            true
        }
    }


    /**
     * 通过Notification提供的方法
     */
    fun areNotificationsEnabledByService(context: Context): Boolean {
        val info: ApplicationInfo = context.applicationInfo
        var pkg: String = context.applicationContext.packageName
        var uid = info.uid
        var flag = true
        try {
            val mNotificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // getService is found by name through reflection and forced accessible; if the lookup
            // or invoke throws, the catch below supplies the answer instead.
            val m: Method = mNotificationManager.javaClass.getDeclaredMethod(
                "getService"
            )
            m.isAccessible = true

            val sService: Any = m.invoke(mNotificationManager)

            var m2 = sService.javaClass.getDeclaredMethod(
                "areNotificationsEnabledForPackage", String::class.java, Integer.TYPE
            )
            m2.isAccessible = true
            // The reflective method takes the package name and uid, and its Boolean result
            // replaces the initial true.
            flag = m2.invoke(sService, pkg, uid) as Boolean
        } catch (e: Exception) {
            flag = NotificationManagerCompat.from(context).areNotificationsEnabled()

        }
        return flag
    }

    /**
     * 判断某个权限的Op是否允许（反射）
     */
    @SuppressLint("WrongConstant", "DiscouragedPrivateApi")
    fun areNotificationsEnabledByAppOps(context: Context): Boolean {
        val appOps: AppOpsManager = context.getSystemService("appops") as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        return try {
            val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod: Method = appOpsClass.getMethod(
                "checkOpNoThrow",
                *arrayOf<Class<*>>(
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
            )
            val opPostNotificationValue =
                appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            // OP_POST_NOTIFICATION is read as a static field, so the object passed to get is
            // ignored and the op code comes back boxed, then cast to Int.
            val value = opPostNotificationValue.get(Int::class.java) as Int
            // Only MODE_ALLOWED counts as enabled; any other mode the check returns, such as
            // ignored or errored, yields false.
            checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field or method, is reported as
            // notifications disabled rather than rethrown.
            false
        }
    }

}
