/*
 * Binds view clicks through RxBinding with throttleFirst, so the first tap in a window fires the
 * callback and later taps inside that window are dropped. Each binder runs one of two RxView
 * pipelines; the aliases and the ClickInterval overload only adapt their arguments.
 */
package app.base.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ClickBinder {
    interface ClickCallback {
        fun onClick()
    }
    /**
     * These subtypes add no members, so any of them can be passed where a ClickCallback is
     * expected.
     */
    interface ClickAction : ClickCallback
    interface OnClickListener : ClickCallback
    interface OnClickCallback : ClickCallback
    interface Callback : ClickCallback
    interface ClickInterval {
        fun onIntervalClick()
    }

    /**
     * Uses a fixed two-second window.
     */
    fun bindClick(view: View, onEvent: ClickCallback) {
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { onEvent.onClick() }
    }

    /**
     * The interval is in seconds: 3 lets one click through, then ignores taps for the next three
     * seconds.
     */
    fun bindClickInterval(view: View, onEvent: ClickCallback, interval: Long) {
        RxView.clicks(view)
                .throttleFirst(interval, TimeUnit.SECONDS)
                .subscribe { onEvent.onClick() }
    }

    fun bind(view: View, onEvent: ClickCallback) = bindClick(view, onEvent)

    fun bindClickWithDelay(view: View, onEvent: ClickCallback, interval: Long) =
        bindClickInterval(view, onEvent, interval)

    /**
     * Wraps the ClickInterval in a ClickCallback so it can use the ClickCallback pipeline.
     */
    fun bindClickInterval(view: View, onEvent: ClickInterval, interval: Long) =
        bindClickInterval(view, object : ClickCallback {
            override fun onClick() = onEvent.onIntervalClick()
        }, interval)
}
