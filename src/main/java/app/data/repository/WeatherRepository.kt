/*
 * Fetches a weather bundle for the given user and location maps from the remote data source and
 * returns its Result as is, adding no caching or mapping.
 */
package app.data.repository

import app.weather.util.network.RemoteDataSource
import com.syvanex.model.Result
import com.zenrotec.oieyueyxg.weather.WeatherBundle

class WeatherRepository(private val remoteDataSource: RemoteDataSource) {

    /**
     * Both maps are forwarded untouched, and each of the three Result cases is returned as the
     * same object.
     */
    suspend fun getWeatherInfo(userInfo: Map<String, Any>, geoInfo:  Map<String, Any>): Result<WeatherBundle> {
        val result = remoteDataSource.getWeatherInfo(userInfo, geoInfo)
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
