/*
 * Collects several weather data sets in nullable properties that start as null, so callers set
 * only what they have; Serializable lets the whole report be passed at once.
 */
package com.zenrotec.oieyueyxg.weather

import java.io.Serializable

/**
 * 汇总类
 */
class WeatherReport : Serializable {
    var airquality: AirQuality2? = null
    /**
     * Unlike the list properties, the daily forecast is held as a single response object.
     */
    var forecastsDaily // 每日天气预报
            : ForecastResponse? = null
    var indices: List<WeatherEntry>? = null // 生活指数
    var currentconditions: List<CurrentConditions>? = null // 当前状况
    var alerts: List<WeatherAlert2>? = null // 天气预警
    var forecastsHourly: List<HourlyForecast2>? = null // 小时预报
    var airquality1day: List<AirPollutionRecord>? = null // 一天空气污染记录
}
