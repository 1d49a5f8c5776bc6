/*
 * Wraps two remote calls, feedback submission and weather fetching, each on a fresh ApiProvider(2)
 * client. A response code of 200 becomes Result.Success with its data, and any other code becomes
 * Result.Error with an IOException holding the response message.
 */
package app.weather.util.network

import android.util.Log
import app.network.api.ApiProvider
import app.base.util.ToastHelper
import app.base.util.safeApiCall
import com.syvanex.model.FeedbackRequest
import com.syvanex.model.Result
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import java.io.IOException

class RemoteDataSource {

    suspend fun feedback( bean : FeedbackRequest) =
        safeApiCall { requestFeedback( bean) }

    private suspend fun requestFeedback( bean : FeedbackRequest): Result<String> {
        val response =  ApiProvider(2).create().submitFeedback(bean)
        // Only exactly 200 counts as success, so a 201 falls to the error branch.
        if (response.code == 200) {
            return Result.Success(response.data)
        }
        return Result.Error(IOException("Failed to get feedback"+response.message))
    }


    suspend fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>) =
        safeApiCall { getWeather(headers, params) }

    private suspend fun getWeather(headers: Map<String, Any>, params: Map<String, Any>): Result<WeatherBundle> {
        val response = ApiProvider(2).create().fetchWeather(headers, params)
        Log.e("天气数据", "获取数据" + response.code)
        if (response.code == 200) {
            return Result.Success(response.data)
        } else {
            // Unlike feedback, a weather failure also shows the server message as a toast before
            // returning the error.
            ToastHelper.showToast(response.message)
            return Result.Error(IOException("Failed to get weather"+response.message))

        }
    }
}
