package com.privavio.uejeyxgha.weather

class QUEYXGSXSQEClosure12x1(private val weatherFragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        weatherFragment.showTrendTab()
    }
}
