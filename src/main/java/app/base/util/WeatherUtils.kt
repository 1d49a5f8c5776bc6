/*
 * Converts raw weather readings into Chinese labels, colours, advice text and drawable resource
 * ids, and turns a provider bundle into a cached WeatherInfo. saveWeather picks a branch by the
 * bundle's provider string ("hf" or "moji"). It rebuilds the object-level fields condition and
 * forecasts, using isDaytime and the two icon tables along the way. It then serializes both fields
 * with Gson into CacheManager under "weather_manager". The fields are shared, mutable state that
 * each hf or moji call overwrites, so a reader sees whatever the latest call left.
 */
package app.base.util

import android.graphics.Color
import android.text.TextUtils
import com.google.gson.Gson
import com.lq.weather.liuying.R
import com.syvanex.model.ConditionBean
import com.syvanex.model.ForecastBean
import com.syvanex.model.WeatherInfo
import com.zenrotec.oieyueyxg.weather.WeatherBundle

object WeatherUtils {

    /**
     * 空气质量
     */
    @JvmStatic
    fun aqiLevel(aqi: Int, level: Int? = 0): String {
        // The ranges are contiguous from Int.MIN_VALUE, so any negative index reads "优", and only
        // values above 100000 reach "其他". Passing level 1 gives the short label; null or any other
        // level gives the long form, e.g. 120 with level 1 gives "轻度" and with the default gives
        // "轻度污染".
        return when (aqi) {
            in Int.MIN_VALUE..50 -> "优"
            in 51..100 -> "良"
            in 101..150 -> if (level == 1) "轻度" else "轻度污染"
            in 151..200 -> if (level == 1) "中度" else "中度污染"
            in 201..300 -> if (level == 1) "重度" else "重度污染"
            in 301..500 -> if (level == 1) "严重" else "严重污染"
            in 501..100000 -> "爆表"
            else -> "其他"
        }
    }

    /**
     * 空气质量颜色
     */
    @JvmStatic
    fun aqiColor(aqi: Int) = when (aqi) {
        in Int.MIN_VALUE..50 -> Color.parseColor("#49C628")
        in 51..100 -> Color.parseColor("#F8D800")
        in 101..150 -> Color.parseColor("#FE9250")
        in 151..200 -> Color.parseColor("#E42324")
        in 201..300 -> Color.parseColor("#9F44D3")
        in 301..Int.MAX_VALUE -> Color.parseColor("#812525")
        else -> Color.parseColor("#812525")
    }

    /**
     * 空气质量
     */
    fun aqiLevelShort(aqi: Int, level: Int? = 0): String {
        // Unlike aqiLevel, negatives and values above 500 fall to "优". Example: 80 lies in 76..115
        // and gives "轻度污染".
        return when (aqi) {
            in 0..35 -> "优"
            in 36..75 -> "良"
            in 76..115 -> if (level == 1) "轻度" else "轻度污染"
            in 116..150 -> if (level == 1) "中度" else "中度污染"
            in 151..250 -> if (level == 1) "重度" else "重度污染"
            in 251..500 -> if (level == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * 空气质量
     */
    fun aqiLevelMid(aqi: Int, level: Int? = 0): String {
        // Same label set with wider bands; 300 lies in 251..350 and gives "中度污染". Anything outside
        // 0..600 also reads "优".
        return when (aqi) {
            in 0..50 -> "优"
            in 51..150 -> "良"
            in 151..250 -> if (level == 1) "轻度" else "轻度污染"
            in 251..350 -> if (level == 1) "中度" else "中度污染"
            in 351..420 -> if (level == 1) "重度" else "重度污染"
            in 421..600 -> if (level == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * 空气质量
     */
    fun aqiLevelHigh(aqi: Int, level: Int? = 0): String {
        // Example: 1000 lies in 701..1200, so level 1 gives "中度". Values below 0 or above 3840
        // read "优".
        return when (aqi) {
            in 0..100 -> "优"
            in 101..200 -> "良"
            in 201..700 -> if (level == 1) "轻度" else "轻度污染"
            in 701..1200 -> if (level == 1) "中度" else "中度污染"
            in 1201..2340 -> if (level == 1) "重度" else "重度污染"
            in 2341..3840 -> if (level == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * 污染物浓度等级
     */
    fun lowLevel(low: Int, level: Int? = 0): String {
        // Example: 40 lies in 36..60 and gives "中度污染". Inputs outside 0..150 fall back to "优".
        return when (low) {
            in 0..5 -> "优"
            in 6..10 -> "良"
            in 11..35 -> if (level == 1) "轻度" else "轻度污染"
            in 36..60 -> if (level == 1) "中度" else "中度污染"
            in 61..90 -> if (level == 1) "重度" else "重度污染"
            in 91..150 -> if (level == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * 污染物浓度等级
     */
    fun aqiLevelWide(aqi: Int, level: Int? = 0): String {
        // Example: 500 lies in 476..800 and gives "中度污染". Values beyond 2100 read "优".
        return when (aqi) {
            in 0..50 -> "优"
            in 51..150 -> "良"
            in 151..475 -> if (level == 1) "轻度" else "轻度污染"
            in 476..800 -> if (level == 1) "中度" else "中度污染"
            in 801..1600 -> if (level == 1) "重度" else "重度污染"
            in 1601..2100 -> if (level == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * 污染物浓度等级
     */
    fun aqiLevelNarrow(aqi: Int, level: Int? = 0): String {
        // Example: 180 lies in 161..200 and gives "良". Values above 1200 or below 0 read "优".
        return when (aqi) {
            in 0..160 -> "优"
            in 161..200 -> "良"
            in 201..300 -> if (level == 1) "轻度" else "轻度污染"
            in 301..400 -> if (level == 1) "中度" else "中度污染"
            in 401..800 -> if (level == 1) "重度" else "重度污染"
            in 801..1200 -> if (level == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * Returns false, meaning night, when any of the three strings is null or empty. All three are
     * parsed with the same pattern, so the comparison uses full timestamps, date included, not
     * just time of day.
     */
    fun isDaytime(sunrise: String?, sunset: String?, updatetime: String?, pattern: String): Boolean {
        if (sunrise.isNullOrEmpty() || sunset.isNullOrEmpty() || updatetime.isNullOrEmpty()) {
            return false
        }
        val sunriseDate = DateUtils.parse(sunrise, pattern)
        val sunsetDate = DateUtils.parse(sunset, pattern)
        val updatetimeDate = DateUtils.parse(updatetime, pattern)
        // The interval is half-open: a time equal to sunrise counts as day, and one equal to
        // sunset counts as night.
        return updatetimeDate.time >= sunriseDate.time && updatetimeDate.time < sunsetDate.time
    }

    /**
     * Three-letter compass codes collapse into the neighbouring eight-way direction, e.g. "ESE"
     * and "SSE" both give "东南". Matching is exact and case-sensitive, so unknown codes such as "n"
     * give an empty string.
     */
    fun windDirection(type: String) = when (type) {
        "N" -> "北"
        "E" -> "东"
        "S" -> "南"
        "W" -> "西"
        "SW" -> "西南"
        "SE" -> "东南"
        "NW" -> "西北"
        "NE" -> "东北"
        "ESE" -> "东南"
        "SSE" -> "东南"
        "ENE" -> "东北"
        "NNE" -> "东北"
        "NNW" -> "西北"
        "WNW" -> "西北"
        "WSW" -> "西南"
        "SSW" -> "西南"
        "Calm" -> "微"
        "Whirlwind" -> "旋转"
        else -> ""
    }

    /**
     * Any unrecognised phase name falls back to the same label as "New".
     */
    fun moonPhase(type: String) = when (type) {
        "New" -> "新月"
        "WaxingCrescent" -> "峨眉月"
        "First" -> "上弦月"
        "WaxingGibbous" -> "盈凸月"
        "Full" -> "满月"
        "WaningGibbous" -> "亏凸月"
        "Last" -> "下弦月"
        "WaningCrescent" -> "残月"
        else -> "新月"
    }

    /**
     * Null until the first hf or moji call to saveWeather; each such call replaces it with a new
     * bean.
     */
    @JvmField
    var condition: ConditionBean? = null

    /**
     * Replaced by a fresh list on each hf or moji call, so entries never accumulate across calls.
     */
    @JvmField
    var forecasts: MutableList<ForecastBean>? = null

    /**
     * 解析天气数据并写入缓存
     */
    fun saveWeather(bundle: WeatherBundle?, address: String?, location: Boolean) {
        // A null bundle returns before touching the fields or the cache, so earlier results stay
        // in place.
        if (bundle == null) return
        // A provider other than "hf" or "moji" skips both branches, and the fields keep whatever
        // an earlier call stored.
        when (bundle.weatherProvider) {
            "hf" -> {
                // The bean is created before the data is checked. If currentconditions is null or
                // empty, the cached condition carries only the isLocation flag.
                condition = ConditionBean()
                bundle.hfData?.currentconditions?.let {
                    if (it.isNotEmpty()) {
                        // Only the first current-conditions entry is used.
                        val conditionsBean = it[0]
                        condition?.address = address
                        condition?.weatherIcon = hfIconRes(conditionsBean.weatherIcon)
                        // toInt truncates the metric value, e.g. 23.7 gives "23°".
                        condition?.temp = "${conditionsBean.temperature?.metric?.value?.toInt()}°"
                        condition?.weatherText = conditionsBean.weatherText
                        // The display time joins three parts: the date as MM月dd日,
                        // DateUtils.extractTime's result, and HH:mm parsed from the ISO-offset
                        // timestamp, followed by "更新".
                        condition?.time = DateFormatter.convertDate(conditionsBean.localObservationDateTime,"MM月dd日") +
                                " " + DateUtils.extractTime(conditionsBean.localObservationDateTime) + " " +
                                DateUtils.format(DateUtils.parse(conditionsBean.localObservationDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH:mm") + "更新"
                    }
                }

                // The list is replaced even when daily data is absent, so the cache then holds an
                // empty forecast.
                forecasts = ArrayList()
                bundle.hfData?.forecastsDaily?.dailyForecasts?.let {
                    if (it.isNotEmpty()){
                        // drop(1) skips the first entry and take(5) caps the rest at four days.
                        // With three entries, two forecasts result.
                        for (daily in it.take(5).drop(1)) {
                            val forecastBean = ForecastBean()
                            // The forecast's own date is compared with that day's sunrise and
                            // sunset to choose the day or night icon.
                            val b = isDaytime(daily.sun?.rise, daily.sun?.set, daily.date, "yyyy-MM-dd'T'HH:mm:ssXXX")
                            // Throws if the chosen icon is null.
                            val icon = (if (b) daily.day?.icon else daily.night?.icon)!!
                            forecastBean.weatherIcon = hfIconRes(icon)
                            // 温度为华氏度，换算为摄氏度
                            val min = ((daily.temperature?.minimum?.value!! - 32) / 1.8).toInt()
                            // Both bounds use the same conversion, truncated toward zero. For
                            // example, 50 and 77 give 10 and 25, producing "10～25°", and 76.9
                            // gives 24.
                            val max = ((daily.temperature?.maximum?.value!! - 32) / 1.8).toInt()
                            // The degree sign follows only the maximum.
                            forecastBean.temp = "${min}～${max}°"
                            // Forecast entries show the date alone, with no time of day.
                            forecastBean.time = DateFormatter.convertDate(daily.date,"MM月dd日")
                            forecasts?.add(forecastBean)
                        }
                    }
                }
            }
            "moji" -> {
                // Reset first, as in the hf branch, so a missing moji condition leaves only
                // isLocation set.
                condition = ConditionBean()
                bundle.mojiData?.condition?.let {
                    condition?.address = address
                    // The icon string must parse as an integer. A null icon throws through !!, and
                    // non-numeric text throws from toInt.
                    condition?.weatherIcon = weatherIconRes(it.icon!!.toInt())
                    condition?.temp = "${it.temp}°"
                    condition?.weatherText = it.condition
                    // moji timestamps use "yyyy-MM-dd HH:mm:ss", not the ISO-offset pattern of the
                    // hf branch.
                    condition?.time = DateFormatter.convertDate(it.updatetime,"MM月dd日") +
                            " " + DateUtils.extractTime(it.updatetime) + " " +
                            DateUtils.format(DateUtils.parse(it.updatetime, "yyyy-MM-dd HH:mm:ss"), "HH:mm") + "更新"
                }

                // A fresh list each call, as in the hf branch.
                forecasts = ArrayList()
                bundle.mojiData?.forecast?.let {
                    if (it.isNotEmpty()) {
                        // Skips the first two entries and keeps at most four; with six or more
                        // entries, indices 2 to 5 are used.
                        for (item in it.take(6).drop(2)) {
                            val forecastBean = ForecastBean()
                            var iconDay = 0
                            var iconNight = 0
                            // The current condition's sunrise and sunset are compared with each
                            // forecast's updatetime, so mojiData.condition must be non-null here
                            // or !! throws.
                            val b = isDaytime(bundle.mojiData?.condition!!.sunRise, bundle.mojiData?.condition!!.sunSet, item.updatetime, "yyyy-MM-dd HH:mm:ss")
                            if (b){
                                // Only one of iconDay and iconNight gets set. An empty code stays
                                // 0, so the icon falls through to the other variable, which is
                                // also 0, and weatherIconRes(0) is used.
                                iconDay = if (TextUtils.isEmpty(item.conditionIdDay)) 0 else item.conditionIdDay!!.toInt()
                            }else{
                                iconNight = if (TextUtils.isEmpty(item.conditionIdNight)) 0 else item.conditionIdNight!!.toInt()
                            }
                            // Picks whichever code was set; when both are 0 the result is the icon
                            // for code 0.
                            forecastBean.weatherIcon = weatherIconRes(if (iconDay != 0) iconDay else iconNight)
                            // An empty night temperature gives "0" alone. Otherwise the result is
                            // "night～day°"; for example, "12" and "20" give "12～20°", and an empty
                            // day value gives "12～0" with no degree sign.
                            forecastBean.temp = if (TextUtils.isEmpty(item.tempNight)) "0" else
                                "${item.tempNight}～${if (TextUtils.isEmpty(item.tempDay)) "0" else item.tempDay + "°"}"
                            // predictDate supplies the label, while updatetime was used only for
                            // the day/night choice.
                            forecastBean.time = DateFormatter.convertDate(item.predictDate,"MM月dd日")
                            forecasts?.add(forecastBean)
                        }
                    }
                }
            }
        }

        // Applied after either branch, each of which assigns a new ConditionBean, so the flag
        // lands on the freshly built condition.
        condition!!.isLocation = location
        val weatherInfo = WeatherInfo()
        weatherInfo.condition = condition
        weatherInfo.forecast = forecasts
        // Serialized as JSON under a fixed key; each call overwrites the previous cache entry.
        CacheManager.put("weather_manager", Gson().toJson(weatherInfo))

    }

    /**
     * 0~3 较舒适
     * 4~5 有风感
     * 6~8 出行困难
     * 9+  地质级灾害
     */
    @JvmStatic
    fun comfortLevel(level: Int) = when (level) {
        in 0..3 -> "较舒适"
        in 4..5 -> "有风感"
        in  6..8 -> "出行困难"
        in 9..Int.MAX_VALUE -> "地质级灾害"
        else -> "较舒适"
    }

    /**
     * 空气质量建议
     */
    @JvmStatic
    fun airAdvice(aqi: Int) = when (aqi) {
        in Int.MIN_VALUE..50 -> "空气太好啦，快出门活动一下吧！"
        in 51..100 -> "当前空气不错，可以放心外出哦！"
        in 101..150 -> "空气质量较差，减少长时间、高强度的户外锻炼。"
        in 151..200 -> "空气质量指数151-200。避免长时间、高强度的户外锻炼，适量减少户外运动。"
        in 201..300 -> "空气质量指数201-300。空气质量很差，减少户外运动。"
        in 301..Int.MAX_VALUE -> "避免户外活动。"
        else -> "当前空气不错，可以放心外出哦！"
    }

    /**
     * 空气质量
     */
    @JvmStatic
    fun airIconRes(aqi: Int) = when (aqi) {
        in Int.MIN_VALUE..50 -> R.mipmap.zhishugood
        in 51..100 -> R.mipmap.zhishumiddle
        in 101..150 -> R.mipmap.zhishuslightly_bad
        in 151..200 -> R.mipmap.zhishucommon
        in 201..300 -> R.mipmap.zhishubad
        in 301..Int.MAX_VALUE -> R.mipmap.zhishuvery_severe
        else -> R.mipmap.zhishugood
    }

    /**
     * 防晒指数建议
     */
    @JvmStatic
    fun sunscreenAdvice(uv: Int) = when (uv) {
        // Negative values and anything above 9 fall to the else branch, so a negative UV index
        // also reads "避免外出".
        0, 1, 2 -> "不需要防晒"
        3, 4 -> "适当防晒"
        5, 6 -> "需要防晒"
        7, 8, 9 -> "尽量避免外出"
        else -> "避免外出"
    }

    /**
     * 气压
     */
    @JvmStatic
    fun pressureComfort(pressureKPa: Double) = if (pressureKPa < 101.325 || pressureKPa > 1001) "不舒适" else "一般舒适"

    /**
     * 等级 湿度描述
     * 特别干燥	小于10%
     * 较干燥	10% ~ 20%
     * 干燥	20% ~ 30%
     * 舒适干燥	30% ~ 40%
     * 轻微潮湿	40% ~ 50%
     * 偏潮	50% ~ 60%
     * 潮湿	60% ~ 70%
     * 较湿润	70% ~ 80%
     * 特别湿润	大于80%
     */
    @JvmStatic
    fun humidityLevel(level: Int) = when (level) {
        in Int.MIN_VALUE..9 -> "特别干燥"
        in 10..20 -> "较干燥"
        in 20..30 -> "干燥"
        in 30..40 -> "舒适干燥"
        in 40..50 -> "轻微潮湿"
        in 50..60 -> "偏潮"
        in 60..70 -> "潮湿"
        in 70..80 -> "较湿润"
        in 81..Int.MAX_VALUE -> "特别湿润"
        else -> "舒适干燥"
    }

    /**
     * 紫外线指数等级
     * 0~2：最弱
     * 3~4：弱
     * 5~6：中等
     * 7~9：强
     * 其他：很强
     */
    @JvmStatic
    fun uvLevel(uv: Int) = when (uv) {
        // Uses the same bands as sunscreenAdvice; negative input falls to else and reads "很强".
        0, 1, 2 -> "最弱"
        3, 4 -> "弱"
        5, 6 -> "中等"
        7, 8, 9 -> "强"
        else -> "很强"
    }

    /**
     * moji 数据源天气代码对应的图标资源
     */
    @JvmStatic
    fun weatherIconRes(weatherCode: Int) = when (weatherCode) {
        // Codes not listed, such as 11, 12, 21 to 28, 37 to 43, above 46, or negative, map to
        // m474. Some codes share an icon, e.g. 18 and 32 both give m452, and 13 and 34 both give
        // m450.
        0 -> R.mipmap.m448
        1 -> R.mipmap.m475
        2 -> R.mipmap.m477
        3 -> R.mipmap.m478
        4 -> R.mipmap.m458
        5 -> R.mipmap.m459
        6 -> R.mipmap.m460
        7 -> R.mipmap.m462
        8 -> R.mipmap.m463
        9 -> R.mipmap.m464
        10 -> R.mipmap.m465
        13 -> R.mipmap.m450
        14 -> R.mipmap.m466
        15 -> R.mipmap.m470
        16 -> R.mipmap.m467
        17 -> R.mipmap.m468
        18 -> R.mipmap.m452
        19 -> R.mipmap.m469
        20 -> R.mipmap.m453
        29, 35 -> R.mipmap.m454
        30 -> R.mipmap.m456
        31 -> R.mipmap.m476
        32 -> R.mipmap.m452
        33 -> R.mipmap.m479
        34 -> R.mipmap.m450
        36 -> R.mipmap.m453
        44 -> R.mipmap.m473
        45, 46 -> R.mipmap.m457
        else -> R.mipmap.m474
    }

    /**
     * hf 数据源天气代码对应的图标资源
     */
    @JvmStatic
    fun hfIconRes(weatherCode: Int) = when (weatherCode) {
        // The branches are grouped rather than sorted, and each code appears once, so their order
        // does not change the result. Codes 0, 9, 10, 27, 28, 42 and anything above 44 fall back
        // to m474.
        30 -> R.mipmap.m448
        31 -> R.mipmap.m477

        1 -> R.mipmap.m448
        2 -> R.mipmap.m461
        3 -> R.mipmap.m461
        4 -> R.mipmap.m461
        5 -> R.mipmap.m461

        20 -> R.mipmap.m466
        21 -> R.mipmap.m466
        22 -> R.mipmap.m467
        23 -> R.mipmap.m466

        32 -> R.mipmap.m455
        33 -> R.mipmap.m456
        34 -> R.mipmap.m471
        36 -> R.mipmap.m475

        35 -> R.mipmap.m475
        13 -> R.mipmap.m479
        16 -> R.mipmap.m479
        19 -> R.mipmap.m466
        39 -> R.mipmap.m478

        6 -> R.mipmap.m475
        37 -> R.mipmap.m475
        38 -> R.mipmap.m475

        15 -> R.mipmap.m458
        29 -> R.mipmap.m460
        41 -> R.mipmap.m458
        43 -> R.mipmap.m450

        14 -> R.mipmap.m449
        17 -> R.mipmap.m449

        44 -> R.mipmap.m451

        40 -> R.mipmap.m449
        8 -> R.mipmap.m477
        7 -> R.mipmap.m476
        11 -> R.mipmap.m457
        18 -> R.mipmap.m472
        12 -> R.mipmap.m478
        25 -> R.mipmap.m469
        26 -> R.mipmap.m469
        24 -> R.mipmap.m470
        else -> R.mipmap.m474
    }
}
