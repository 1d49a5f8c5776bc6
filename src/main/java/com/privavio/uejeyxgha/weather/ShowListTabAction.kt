/*
 * Callback that delegates to the fragment's selectListTab method when invoked.
 */
package com.privavio.uejeyxgha.weather

class ShowListTabAction(private val weatherFragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        weatherFragment.selectListTab()
    }
}
