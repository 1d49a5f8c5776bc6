/*
 * Refreshes ForegroundService's notification when the "clearactivity_action" broadcast arrives,
 * provided the service is running and has a live instance. The companion holds at most one
 * registered receiver.
 */
package com.service.foreground

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.system.util.isServiceRunning
import com.solvivel.core.MainApplication

class ClearActivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if ("clearactivity_action" == intent?.action) {
            // 前台服务运行时，收到此广播即刷新前台通知
            if (isServiceRunning(
                    MainApplication.contextProvider,
                    ForegroundService::class.java
                )
            ) {
                // getInstance is null before onCreate and after onDestroy, so a broadcast in those
                // windows does nothing even if the running check passed.
                ForegroundService.getInstance()?.let { it.update() }
            }
        }
    }

    companion object {
        private var instance: ClearActivityReceiver? = null

        fun register(context: Context) {
            // Repeat calls return early, so the action is never registered twice.
            if (instance != null) return
            instance = ClearActivityReceiver().also {
                // RECEIVER_NOT_EXPORTED keeps other apps from triggering the refresh.
                ContextCompat.registerReceiver(context, it, IntentFilter("clearactivity_action"), ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }

        fun unregister(context: Context) {
            instance?.let {
                context.unregisterReceiver(it)
                // Cleared only after unregistering, so a later register can add a fresh receiver.
                instance = null
            }
        }
    }
}
