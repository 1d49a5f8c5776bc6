/*
 * Runs as a suspend block: it requests air quality with the given header and params, then fills
 * the city air-quality views of the passed activity. Request failures and unusable responses end
 * in a toast, not a thrown exception.
 */
package com.privavio.uejeyxgha.weather

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.util.WeatherUtils
import app.base.util.PollutionLevelMapper
import app.base.util.ToastHelper
import app.network.api.ApiProvider
import com.lq.weather.liuying.R
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class AirQueryCoroutine(
    private val header: Map<String, Any>,
    private val params: Map<String, Any>,
    private val activity: AirQualityActivity,
    private val cityName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            ApiProvider(2).create().queryAirQuality(header, params)
        } catch (e: Exception) {
            // A cancellation is also caught here. It ends the block silently instead of
            // propagating.
            if (e !is CancellationException) ToastHelper.show("服务异常，请稍后重试")
            return
        }
        try {
            val apiResponse = result
            if (apiResponse.code == 200 && apiResponse.data != null) {
                val weatherBundle1 = apiResponse.data
                // Data of any other type takes neither branch, so nothing is shown and no toast
                // appears.
                if (weatherBundle1 is WeatherBundle) {
                    val weatherBundle = weatherBundle1
                    activity.findViewById<LinearLayout>(R.id.ly_city_aq).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_city).setText(cityName)
                    val mojiData = weatherBundle.mojiData
                    // checkNotNull throws on a missing value and toInt throws on non-numeric text.
                    // The catch below turns both into the no-data toast, after the layout and city
                    // name are already shown.
                    val aqiCode = checkNotNull(mojiData?.aqi?.value).toInt()
                    // aqiLevel runs twice on the same number. The call with the extra argument
                    // gives the text shown, and the call without it gives the level mapped to a
                    // colour.
                    val aqiDesc = WeatherUtils.aqiLevel(aqiCode, 1)
                    val level = WeatherUtils.aqiLevel(checkNotNull(mojiData?.aqi?.value).toInt())
                    val color = PollutionLevelMapper.getLevelColor(level)
                    activity.showTodayAirFor(aqiDesc, color)
                    activity.findViewById<TextView>(R.id.tv_sort_number).setText(mojiData?.aqi?.rank)
                    activity.findViewById<TextView>(R.id.tv_today_air_value).setText(checkNotNull(mojiData?.aqi?.value))
                }
            } else {
                ToastHelper.show("未查询到该城市空气质量数据")
            }
        } catch (e: Exception) {
            ToastHelper.show("未查询到该城市空气质量数据")
        }
    }
}
