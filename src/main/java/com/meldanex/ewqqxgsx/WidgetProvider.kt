/*
 * Keeps a home-screen widget with layout zgd, where a tap opens SplashActivity, and stores through
 * MmkvUtils under key isCreateWg whether the widget is placed. onEnabled sets the flag true when
 * the first instance is added, and onDisabled sets it false when the last one is removed. onUpdate
 * builds the RemoteViews once per provider object and pushes them to every instance of this widget
 * through its ComponentName.
 */
package com.meldanex.ewqqxgsx

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.base.util.MmkvUtils
import com.lq.weather.liuying.R
import com.lq.weather.liuying.ui.splash.SplashActivity

class WidgetProvider : AppWidgetProvider() {
    /**
     * Built in onUpdate only while null, then reused for later updates made by the same provider
     * object.
     */
    private var remoteViews: RemoteViews? = null

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        MmkvUtils.put("isCreateWg", false)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        MmkvUtils.put("isCreateWg", true)
    }

    @SuppressLint("SuspiciousIndentation", "RemoteViewLayout")
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        if (remoteViews == null) {
            val packageName = context!!.packageName
            remoteViews = RemoteViews(packageName, R.layout.zgd)

            //点击小组件跳转
            val click = PendingIntent.getActivity(
                context,
                0,
                Intent(context, SplashActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews!!.setOnClickPendingIntent(R.id.wgZgdLayout, click)
        }
        val componentName = context?.let {
            ComponentName(it, WidgetProvider::class.java)
        }
        // Passing the ComponentName rather than appWidgetIds gives every placed instance of this
        // widget the same views, whichever ids were in the broadcast.
        appWidgetManager!!.updateAppWidget(componentName, remoteViews)
    }
}
