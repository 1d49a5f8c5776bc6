/*
 * Pairs one current-conditions reading with its forecast list; both start null until assigned.
 */
package com.syvanex.model

class WeatherInfo {
    var condition : ConditionBean?=null

    var forecast : List<ForecastBean>?=null

    override fun toString(): String {
        return "WeatherInfo(condition=$condition, forecast=$forecast)"
    }


}
