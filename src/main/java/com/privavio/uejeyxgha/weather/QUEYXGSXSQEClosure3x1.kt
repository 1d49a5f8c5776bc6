package com.privavio.uejeyxgha.weather

import com.zenrotec.oieyueyxg.weather.DailyForecast
import java.util.concurrent.atomic.AtomicReference

class QUEYXGSXSQEClosure3x1(
    private val sumDay: AtomicReference<Int?>,
    private val weatherFragment: WeatherFragment,
    private val sunListOf: AtomicReference<MutableList<DailyForecast>?>
) : () -> Unit {
    override fun invoke() {
        if (sumDay.get() != 0) {
            val activity = weatherFragment.requireActivity()
            RainListActivity.start(activity, sunListOf.get(), weatherFragment.city)
        }
    }
}
