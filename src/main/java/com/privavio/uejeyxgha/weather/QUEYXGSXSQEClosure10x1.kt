package com.privavio.uejeyxgha.weather

class QUEYXGSXSQEClosure10x1(private val weatherFragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        weatherFragment.selectListTab()
    }
}
