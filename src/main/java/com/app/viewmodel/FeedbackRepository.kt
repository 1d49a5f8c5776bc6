package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.syvanex.model.FeedbackRequest
import com.syvanex.model.Result
import com.app.core.viewmodel.UiLaunchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackRepository(
    private val WGFeedbackRepository: app.data.repository.FeedbackRepository) :
    UiLaunchViewModel() {

    val feedbackResult = MutableLiveData<String>()

    fun getFeedback(bean: FeedbackRequest) = launchUI {
        // 使用 withContext 让 IO 操作在 IO 协程中执行
        val result = withContext(Dispatchers.IO) {
            WGFeedbackRepository.feedback(bean)
        }
        if (result is Result.Success) {
           feedbackResult.value = result.data
        }
    }
}
