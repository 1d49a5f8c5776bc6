package com.umeng.commonsdk

import android.content.Context
import android.util.Log

/**
 * Stand-in for the Umeng common SDK (analytics needs Umeng's servers): records the initialisation
 * locally and sends nothing.
 */
object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    var isInit = false
        private set

    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        Log.i("UMConfigure", "preInit $appKey $channel")
    }

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        isInit = true
        Log.i("UMConfigure", "init $appKey $channel $deviceType")
    }

    /**
     * Does nothing, unlike Umeng's, which enables sub-process event counting.
     */
    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
    }
}
