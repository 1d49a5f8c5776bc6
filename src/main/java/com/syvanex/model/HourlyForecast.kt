/*
 * Mutable data for one hourly forecast entry; fields start null or zero.
 */
package com.syvanex.model

/**
* 小时预报
 */
class HourlyForecast {
    var time: String? = null
    var tem = 0.0
    var weather: String? = null
    var type = 0
    var weatherIcon = 0 // 天气状况对应的图标
    var windDirection: String? = null
    var windLevel: String? = null
}
