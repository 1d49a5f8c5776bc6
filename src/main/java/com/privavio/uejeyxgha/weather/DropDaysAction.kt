/*
 * Callback that opens the rain list screen, reading both shared references only when it is
 * invoked.
 */
package com.privavio.uejeyxgha.weather

import com.zenrotec.oieyueyxg.weather.DailyForecast
import java.util.concurrent.atomic.AtomicReference

class DropDaysAction(
    private val dropDays: AtomicReference<Int?>,
    private val weatherFragment: WeatherFragment,
    private val dropList: AtomicReference<MutableList<DailyForecast>?>
) : () -> Unit {
    override fun invoke() {
        // A null count passes this check; only a count of exactly zero skips opening.
        if (dropDays.get() != 0) {
            val activity = weatherFragment.requireActivity()
            RainListActivity.start(activity, dropList.get(), weatherFragment.city)
        }
    }
}
