/*
 * When invoked, reads the trimmed city name from the activity's query field and requests its air
 * data.
 */
package com.privavio.uejeyxgha.weather

import android.widget.EditText
import com.lq.weather.liuying.R

/**
 * 搜索提交Action
 */
class QueryContentSubmitAction(
    private val activity: AirQualityActivity
) : () -> Unit {
    override fun invoke() {
        // The field is looked up again on every call rather than kept in a field.
        val cityName = activity.findViewById<EditText>(R.id.et_query_content).text.toString().trim()
        activity.requestAirByCityFor(cityName)
    }
}
