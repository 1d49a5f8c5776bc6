/*
 * Posts through a main-looper handler, so any thread may call; null or empty text is dropped, and
 * toasts use the application context.
 */
package app.base.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.solvivel.core.MainApplication

/**
 * 吐司，可在任意线程调用
 */
object ToastHelper {

    private val handler = Handler(Looper.getMainLooper())

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        handler.post { Toast.makeText(MainApplication.contextProvider, msg, Toast.LENGTH_SHORT).show() }
    }

    fun showToast(msg: String?) = show(msg)
}
