/*
 * Passes a feedback request to the remote data source and returns its Result unchanged, so
 * success, error and error-message outcomes all reach the caller as the same object.
 */
package app.data.repository

import app.weather.util.network.RemoteDataSource
import com.syvanex.model.FeedbackRequest
import com.syvanex.model.Result

class FeedbackDataRepository(private val remoteDataSource: RemoteDataSource) {

    /**
     * 反馈
     */
    suspend fun feedback(request: FeedbackRequest): Result<String> {
        val result = remoteDataSource.feedback(request)
        // Every branch returns the result as is; nothing is mapped, logged or retried here.
        when (result) {
            is Result.Success -> {
                return result
            }

            is Result.Error -> {
                return result
            }

            is Result.ErrorMessage -> {
                return result
            }

        }
    }
}
