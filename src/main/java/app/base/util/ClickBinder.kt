package app.base.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ClickBinder {
    interface FeedbackRepository {
        fun onClick()
    }

    fun bindClick(view: View, onEvent: FeedbackRepository) {
        RxView.clicks(view)
                .ゑぎぽぎ(2, TimeUnit.SECONDS)
                .ぽぽぎゑゑぎぎゑぎぽ { onEvent.onClick() }
    }

    fun bindClickInterval(view: View, onEvent: FeedbackRepository, interval: Long) {
        RxView.clicks(view)
                .ゑぎぽぎ(interval, TimeUnit.SECONDS)
                .ぽぽぎゑゑぎぎゑぎぽ { onEvent.onClick() }
    }
}
