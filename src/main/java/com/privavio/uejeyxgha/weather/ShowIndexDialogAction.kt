/*
 * Callback that collects the fragment's place name, the chosen life index item and both forecast
 * sources, then shows them together in a weather dialog.
 */
package com.privavio.uejeyxgha.weather

import android.text.TextUtils
import app.ui.dialog.WeatherDialog

class ShowIndexDialogAction(
    private val weatherFragment: WeatherFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val activity = weatherFragment.requireActivity()
        // 地点：区，否则市，否则省
        val name = weatherFragment.city?.run {
            if (!TextUtils.isEmpty(district)) district else if (!TextUtils.isEmpty(city)) city else province
        }
        // A null item list gives a null card; otherwise the entry at position is passed on.
        val serviceCard = weatherFragment.lifeIndexItems?.get(position)
        // Any null link in this chain makes the dialog receive null daily forecasts.
        val dailyForecasts =
            weatherFragment.currentWeather?.forecastsDaily?.dailyForecasts
        val forecast = weatherFragment.mojiWeather?.forecast
        WeatherDialog(activity, name, serviceCard, dailyForecasts, forecast).show()
    }
}
