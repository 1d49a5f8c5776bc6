/*
 * Sends a feedback request through the repository on the IO dispatcher and puts a successful
 * reply's text into feedbackResult; getFeedback runs inside launchUI's coroutine.
 */
package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.syvanex.model.FeedbackRequest
import com.syvanex.model.Result
import com.app.core.viewmodel.UiLaunchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(
    private val feedbackRepository: app.data.repository.FeedbackDataRepository) :
    UiLaunchViewModel() {

    val feedbackResult = MutableLiveData<String>()

    fun getFeedback(bean: FeedbackRequest) = launchUI {
        // 使用 withContext 让 IO 操作在 IO 协程中执行
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Any non-Success result leaves feedbackResult untouched, so observers get no update.
        if (result is Result.Success) {
           feedbackResult.value = result.data
        }
    }
}
