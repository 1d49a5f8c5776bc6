/*
 * Callback that starts the air quality screen and passes the fragment's area, not its city, under
 * the "city" extra key.
 */
package com.privavio.uejeyxgha.weather

import android.content.Intent

class OpenAirQualityAction(private val weatherFragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(weatherFragment.requireActivity(), AirQualityActivity::class.java)
        intent.putExtra("city", weatherFragment.area)
        weatherFragment.startActivity(intent)
    }
}
