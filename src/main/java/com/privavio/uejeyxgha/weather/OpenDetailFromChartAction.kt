/*
 * Callback that starts the weather detail screen with the fragment's city as the "city" extra.
 */
package com.privavio.uejeyxgha.weather

import android.content.Intent

class OpenDetailFromChartAction(private val weatherFragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached to an activity.
        val intent = Intent(weatherFragment.requireActivity(), WeatherDetailActivity::class.java)
        intent.putExtra("city", weatherFragment.city)
        weatherFragment.startActivity(intent)
    }
}
