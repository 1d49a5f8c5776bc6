package com.privavio.uejeyxgha.weather

import com.zenrotec.oieyueyxg.weather.DailyForecast
import java.util.concurrent.atomic.AtomicReference

/**
 * 进入降水量详情页
 */
class RainDaysAction(
        private val sumRainDay: AtomicReference<Int?>,
        private val weatherFragment: WeatherFragment,
        private val rainListOf: AtomicReference<MutableList<DailyForecast>?>) : (() -> Unit) {
    override fun invoke() {
        // A null count passes this check, since null != 0.
        if (sumRainDay.get() != 0) {
            RainListActivity.start(weatherFragment.requireActivity(), rainListOf.get(), weatherFragment.city)
        }
    }
}
