package app.data.repository

import app.weather.util.network.FeedbackRepository as RemoteDataSource
import com.syvanex.model.Result
import com.zenrotec.oieyueyxg.weather.WeatherBundle

class BaseApiClient(private val weatherWGRemoteDataSource: RemoteDataSource) {

    suspend fun getWeatherInfo(userInfo: Map<String, Any>, geoInfo:  Map<String, Any>): Result<WeatherBundle> {
        val result = weatherWGRemoteDataSource.getWeatherInfo(userInfo, geoInfo)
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
