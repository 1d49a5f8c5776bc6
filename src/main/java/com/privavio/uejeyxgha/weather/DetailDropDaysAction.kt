/*
 * Sets two cache flags on every call and, unless the shared day count is 0, opens the rain list
 * for the activity's city.
 */
package com.privavio.uejeyxgha.weather

import app.base.util.CacheManager
import com.zenrotec.oieyueyxg.weather.DailyForecast
import java.util.concurrent.atomic.AtomicReference

class DetailDropDaysAction(
    private val sumDay: AtomicReference<Int?>,
    private val activity: WeatherDetailActivity,
    private val rainListOf: AtomicReference<MutableList<DailyForecast>?>
) : () -> Unit {
    override fun invoke() {
        CacheManager.put("isFirst", true)
        CacheManager.put("isFirst1", true)
        // Both references are read at call time. A null count is not 0, so the list still opens,
        // possibly with a null list.
        if (sumDay.get() != 0) {
            RainListActivity.start(activity, rainListOf.get(), activity.city)
        }
    }
}
