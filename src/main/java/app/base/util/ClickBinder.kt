package app.base.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ClickBinder {
    interface FeedbackRepository {
        fun onClick()
    }
    interface ClickAction : FeedbackRepository
    interface OnClickListener : FeedbackRepository
    interface OnClickCallback : FeedbackRepository
    interface Callback : FeedbackRepository
    interface ClickInterval {
        fun onIntervalClick()
    }

    fun bindClick(view: View, onEvent: FeedbackRepository) {
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { onEvent.onClick() }
    }

    fun bindClickInterval(view: View, onEvent: FeedbackRepository, interval: Long) {
        RxView.clicks(view)
                .throttleFirst(interval, TimeUnit.SECONDS)
                .subscribe { onEvent.onClick() }
    }

    fun bind(view: View, onEvent: FeedbackRepository) = bindClick(view, onEvent)

    fun bindClickWithDelay(view: View, onEvent: FeedbackRepository, interval: Long) =
        bindClickInterval(view, onEvent, interval)

    fun bindClickInterval(view: View, onEvent: ClickInterval, interval: Long) =
        bindClickInterval(view, object : FeedbackRepository {
            override fun onClick() = onEvent.onIntervalClick()
        }, interval)
}
