package com.privavio.uejeyxgha.weather

import android.text.TextUtils
import app.ui.dialog.WeatherDialog

class QUEYXGSXSQEClosure18(
    private val weatherFragment: WeatherFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val activity = weatherFragment.requireActivity()
        // First non-empty of the current weather text, the air quality text, else the city
        val name = when {
            !TextUtils.isEmpty(weatherFragment.currentWeather) -> weatherFragment.currentWeather
            !TextUtils.isEmpty(weatherFragment.airQuality) -> weatherFragment.airQuality
            else -> weatherFragment.city
        }
        val serviceCard = weatherFragment.forecast15Days?.get(position)
        val dailyForecasts =
            weatherFragment.chips?.getForecastsDaily()?.getDailyForecasts()
        val forecast = weatherFragment.forecast6Days?.getForecast()
        WeatherDialog(activity, name, serviceCard, dailyForecasts, forecast).show()
    }
}
