/*
 * Callback that delegates to the fragment's showTrendTab method when invoked.
 */
package com.privavio.uejeyxgha.weather

class ShowTrendTabAction(private val weatherFragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        weatherFragment.showTrendTab()
    }
}
