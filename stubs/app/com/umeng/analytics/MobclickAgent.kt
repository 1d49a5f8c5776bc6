package com.umeng.analytics

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure

/**
 * Stand-in for Umeng's MobclickAgent (analytics needs Umeng's servers): events are logged on this device
 * once UMConfigure.init has run, and sent nowhere.
 */
object MobclickAgent {
    enum class PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        if (UMConfigure.isInit) Log.i("MobclickAgent", "event $eventId")
    }
}
