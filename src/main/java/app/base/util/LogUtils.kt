/*
 * Writes debug-level logs under one fixed tag; a null message is logged as empty.
 */
package app.base.util

import android.util.Log

/**
 * 调试日志
 */
object LogUtils {
    private const val TAG = "Weather"

    fun d(msg: String?) {
        Log.d(TAG, msg ?: "")
    }

    fun print(msg: String?) = d(msg)
}
