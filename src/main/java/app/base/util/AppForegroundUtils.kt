/*
 * Returns true only when a running process named after the package has foreground importance; a
 * null process list from the system gives false.
 */
package app.base.util

import android.app.ActivityManager
import android.content.Context

/** 应用是否在前台 */
object AppForegroundUtils {
    fun isForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.any {
            it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
