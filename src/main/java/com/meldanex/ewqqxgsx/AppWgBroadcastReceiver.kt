/*
 * Handles broadcasts by setting the stored flag "isCreateWg" to true when the intent's action
 * equals WidgetActions.creatWgOne(), and ignores any other action.
 */
package com.meldanex.ewqqxgsx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.base.util.MmkvUtils
import app.common.feedback.WidgetActions

class AppWgBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // TextUtils.equals accepts a null action without throwing, and a null action matches only
        // if creatWgOne() also returns null.
        val action = intent.action
        if (TextUtils.equals(action, WidgetActions.creatWgOne())) {
            //记录桌面小组件已创建
            MmkvUtils.put("isCreateWg", true)
        }
    }
}
