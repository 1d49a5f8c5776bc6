package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

/**
 * The stand-in backend's weather: worked out from the place (found in the region list the app ships)
 * and the date, the same for the same place and day. Climate from latitude and season, the day's
 * variation from a hash of place and date, sun times from the solar declination, moon from the lunar
 * age, AQI from pollutant concentrations with the HJ 633 breakpoints.
 */
object Weather {
    val zone: ZoneId = ZoneId.of("Asia/Shanghai")
    private val DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    class Place(val name: String, val lat: Double, val lon: Double)

    /** Province code prefix → latitude, longitude of its capital. */
    private val CAPITALS = mapOf(
        "11" to (39.9 to 116.4), "12" to (39.1 to 117.2), "13" to (38.0 to 114.5), "14" to (37.9 to 112.5),
        "15" to (40.8 to 111.7), "21" to (41.8 to 123.4), "22" to (43.9 to 125.3), "23" to (45.8 to 126.6),
        "31" to (31.2 to 121.5), "32" to (32.1 to 118.8), "33" to (30.3 to 120.2), "34" to (31.8 to 117.3),
        "35" to (26.1 to 119.3), "36" to (28.7 to 115.9), "37" to (36.7 to 117.0), "41" to (34.7 to 113.6),
        "42" to (30.6 to 114.3), "43" to (28.2 to 112.9), "44" to (23.1 to 113.3), "45" to (22.8 to 108.3),
        "46" to (20.0 to 110.3), "50" to (29.6 to 106.5), "51" to (30.7 to 104.1), "52" to (26.6 to 106.7),
        "53" to (25.0 to 102.7), "54" to (29.7 to 91.1), "61" to (34.3 to 108.9), "62" to (36.1 to 103.8),
        "63" to (36.6 to 101.8), "64" to (38.5 to 106.3), "65" to (43.8 to 87.6), "71" to (25.0 to 121.5),
        "81" to (22.3 to 114.2), "82" to (22.2 to 113.5)
    )

    /** name → code of every province, city and district in the app's region list */
    private val regions: Map<String, String> by lazy {
        val map = HashMap<String, String>()
        fun add(array: JsonArray?, child: String): Unit? = array?.forEach {
            val o = it.asJsonObject
            map.putIfAbsent(o["name"].asString, o["code"].asString)
            if (o.has(child)) add(o[child].asJsonArray, "areaList")
        }
        add(JsonParser.parseString(File("src/main/assets/pca_202008_ft_v1.json").readText()).asJsonArray, "cityList")
        map
    }

    /** The most specific known name of the request, or null when the place is unknown. */
    fun place(vararg names: String?): Place? {
        val name = names.filterNotNull().lastOrNull { regions.containsKey(it) } ?: return null
        val (lat, lon) = CAPITALS[regions.getValue(name).take(2)] ?: return null
        val h = hash(name)
        return Place(name, lat + (h % 100) / 100.0 - 0.5, lon + (h / 100 % 100) / 100.0 - 0.5)
    }

    fun hash(vararg parts: Any): Int = abs(parts.joinToString("|").hashCode() % 1_000_003)

    // ---- one day

    class Day(val date: LocalDate, val code: Int, val nightCode: Int, val high: Int, val low: Int,
              val windDir: String, val windLevel: Int, val humidity: Int, val pm25: Double) {
        val aqi get() = aqi(pollutants(pm25)).first
    }

    val NAMES = mapOf(0 to "晴", 1 to "多云", 2 to "阴", 3 to "阵雨", 7 to "小雨", 8 to "中雨", 9 to "大雨", 14 to "小雪", 18 to "雾")
    private val DIRS = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")

    fun day(p: Place, date: LocalDate): Day {
        val doy = date.dayOfYear
        val winter = cos(2 * PI * (doy - 15) / 365.0)           // 1 in mid January, -1 in mid July
        val mean = 28 - 0.6 * (p.lat - 18) - (4 + 0.35 * (p.lat - 18)) * winter
        val h = hash(p.name, date)
        val mid = mean + (h % 7 - 3)
        val range = 6 + h / 7 % 5
        val high = (mid + range / 2.0).roundToInt()
        val low = (mid - range / 2.0).roundToInt()
        val rainChance = (18 + 14 * (1 - winter) * (if (p.lat < 32) 1.3 else 0.8)).roundToInt()
        val r = h / 37 % 100
        var code = when {
            r < rainChance -> listOf(3, 7, 8, 9)[h / 3700 % 4]
            r < rainChance + 25 -> 1
            r < rainChance + 40 -> 2
            winter > 0.5 && r % 9 == 0 -> 18
            else -> 0
        }
        if (code in listOf(3, 7, 8, 9) && high <= 1) code = 14
        val nightCode = if (code == 0 || code == 1) listOf(0, 1)[h % 2] else code
        val humidity = when (code) { 0 -> 40; 1 -> 55; 2 -> 68; 18 -> 95; else -> 88 } + h % 8
        val pm25 = max(8.0, 35 + 45 * winter * (if (p.lat > 32) 1.5 else 0.6) + (h / 11 % 40) - (if (code in listOf(3, 7, 8, 9, 14)) 20 else 0))
        return Day(date, code, nightCode, high, low, DIRS[h / 5 % 8], 1 + h / 13 % 5, humidity, pm25)
    }

    // ---- air quality (HJ 633)

    private val IAQI = listOf(0, 50, 100, 150, 200, 300, 400, 500)
    private val BREAKS = mapOf(
        "pm25" to listOf(0.0, 35.0, 75.0, 115.0, 150.0, 250.0, 350.0, 500.0),
        "pm10" to listOf(0.0, 50.0, 150.0, 250.0, 350.0, 420.0, 500.0, 600.0),
        "so2" to listOf(0.0, 50.0, 150.0, 475.0, 800.0, 1600.0, 2100.0, 2620.0),
        "no2" to listOf(0.0, 40.0, 80.0, 180.0, 280.0, 565.0, 750.0, 940.0),
        "o3" to listOf(0.0, 160.0, 200.0, 300.0, 400.0, 800.0, 1000.0, 1200.0),
        "co" to listOf(0.0, 2.0, 4.0, 14.0, 24.0, 36.0, 48.0, 60.0)
    )

    fun pollutants(pm25: Double) = linkedMapOf(
        "pm25" to pm25, "pm10" to pm25 * 1.6, "so2" to pm25 * 0.25, "no2" to pm25 * 0.6, "o3" to 120 - pm25 * 0.3, "co" to pm25 / 60
    )

    fun iaqi(name: String, c: Double): Int {
        val b = BREAKS.getValue(name)
        val i = (1 until b.size).firstOrNull { c <= b[it] } ?: return 500
        return ((IAQI[i] - IAQI[i - 1]) / (b[i] - b[i - 1]) * (c - b[i - 1]) + IAQI[i - 1]).roundToInt()
    }

    /** AQI (the largest sub-index) and the pollutants */
    fun aqi(p: Map<String, Double>): Pair<Int, Map<String, Double>> = p.keys.maxOf { iaqi(it, p.getValue(it)) } to p

    /** rank among 370 cities, 1 = cleanest */
    fun rank(aqi: Int) = (aqi * 370 / 300).coerceIn(1, 370)

    // ---- sun and moon

    /** sunrise and sunset, local time */
    fun sun(p: Place, date: LocalDate): Pair<LocalDateTime, LocalDateTime> {
        val decl = Math.toRadians(23.44 * sin(2 * PI * (284 + date.dayOfYear) / 365.0))
        val half = Math.toDegrees(acos(-tan(Math.toRadians(p.lat)) * tan(decl))) / 15.0
        val noon = 12 - (p.lon - 120) / 15.0
        fun at(hours: Double) = date.atStartOfDay().plusSeconds((hours * 3600).roundToInt().toLong())
        return at(noon - half) to at(noon + half)
    }

    /** days since the last new moon */
    fun moonAge(date: LocalDate): Double = ((date.toEpochDay() - LocalDate.of(2000, 1, 6).toEpochDay() - 0.24) % 29.530588 + 29.530588) % 29.530588

    fun moonPhase(age: Double) = listOf("New", "WaxingCrescent", "First", "WaxingGibbous", "Full", "WaningGibbous", "Last", "WaningCrescent", "New")[(age / 3.69).toInt().coerceIn(0, 8)]

    // ---- the backend's answers

    fun now(): ZonedDateTime = ZonedDateTime.now(zone)

    /** temperature at a time of day: lowest at 5:00, highest at 14:00 */
    fun tempAt(d: Day, hour: Int): Int {
        val x = if (hour in 5..14) (hour - 5) / 9.0 else ((hour + 24 - 14) % 24) / 15.0
        val rising = hour in 5..14
        val f = (1 - cos(PI * x)) / 2
        return (if (rising) d.low + (d.high - d.low) * f else d.high - (d.high - d.low) * f).roundToInt()
    }

    fun qpf(code: Int) = when (code) { 3 -> 0.5; 7 -> 1.2; 8 -> 4.0; 9 -> 10.0; 14 -> 0.8; else -> 0.0 }

    /** Moji form: condition, forecast from yesterday to +14 days, hourly, aqi, alerts, life indices */
    fun moji(p: Place, at: ZonedDateTime = now()): Map<String, Any> {
        val today = at.toLocalDate()
        val days = (-1L..14L).map { day(p, today.plusDays(it)) }
        val d = days[1]
        val (rise, set) = sun(p, today)
        val time = at.toLocalDateTime()
        val daytime = time.isAfter(rise) && time.isBefore(set)
        val code = if (daytime) d.code else d.nightCode
        val uvi = if (!daytime) 0 else if (code == 0) 3 + d.high / 8 else 1 + d.high / 15
        val aqi = aqi(pollutants(d.pm25))
        val forecast = days.map { it.toMoji(p) }
        val hourly = (0 until 25).map { i ->
            val t = time.plusHours(i.toLong())
            val dd = day(p, t.toLocalDate())
            mapOf("hour" to "%02d".format(t.hour), "temp" to tempAt(dd, t.hour).toString(), "condition" to NAMES.getValue(dd.code),
                "windlevel" to dd.windLevel.toString(), "windDir" to dd.windDir, "iconDay" to dd.code.toString(),
                "iconNight" to dd.nightCode.toString(), "updatetime" to t.withMinute(0).withSecond(0).format(TIME), "qpf" to qpf(dd.code).toString())
        }
        val alert = when {
            d.high >= 35 -> listOf(mapOf("name" to "高温黄色", "content" to "${p.name}气象台发布高温黄色预警：今天最高气温将达${d.high}℃，请注意防暑降温。"))
            d.code == 9 -> listOf(mapOf("name" to "暴雨蓝色", "content" to "${p.name}气象台发布暴雨蓝色预警：今天有大雨，局地暴雨，请注意防范。"))
            else -> emptyList()
        }
        return mapOf(
            "condition" to mapOf("icon" to code.toString(), "temp" to tempAt(d, time.hour).toString(), "condition" to NAMES.getValue(code),
                "humidity" to d.humidity.toString(), "uvi" to uvi.toString(), "pressure" to (1013 - (d.high - 15) / 2).toString(),
                "windDir" to d.windDir, "windLevel" to d.windLevel.toString(), "sunRise" to rise.format(TIME), "sunSet" to set.format(TIME),
                "updatetime" to time.withNano(0).format(TIME), "tips" to tips(d)),
            "forecast" to forecast,
            "hourly" to hourly,
            "aqi" to aqiMap(aqi),
            "aqiForecast" to days.map { mapOf("value" to it.aqi, "date" to it.date.format(DAY)) },
            "alert" to alert,
            "liveIndex" to mapOf(today.format(DAY) to lifeIndices(d, uvi, aqi.first))
        )
    }

    fun aqiMap(aqi: Pair<Int, Map<String, Double>>): Map<String, String> = mapOf(
        "value" to aqi.first.toString(), "rank" to rank(aqi.first).toString(),
        "pm25C" to "%.0f".format(aqi.second["pm25"]), "pm10C" to "%.0f".format(aqi.second["pm10"]), "so2C" to "%.0f".format(aqi.second["so2"]),
        "no2C" to "%.0f".format(aqi.second["no2"]), "o3C" to "%.0f".format(aqi.second["o3"]), "coC" to "%.1f".format(aqi.second["co"]))

    private fun Day.toMoji(p: Place): Map<String, Any> {
        val (rise, set) = sun(p, date)
        val age = moonAge(date)
        val moonrise = rise.plusMinutes((age * 50.5).roundToInt().toLong())
        return mapOf("predictDate" to date.format(DAY), "conditionDay" to NAMES.getValue(code), "conditionNight" to NAMES.getValue(nightCode),
            "conditionIdDay" to code.toString(), "conditionIdNight" to nightCode.toString(), "tempDay" to high.toString(), "tempNight" to low.toString(),
            "windLevelDay" to windLevel.toString(), "windDirDay" to windDir, "humidity" to humidity.toString(),
            "sunrise" to rise.format(TIME), "sunset" to set.format(TIME), "moonrise" to moonrise.format(TIME),
            "moonset" to moonrise.plusMinutes(745).format(TIME), "moonphase" to moonPhase(age), "updatetime" to date.atTime(8, 0).format(TIME))
    }

    private fun tips(d: Day) = when {
        d.code in listOf(3, 7, 8, 9) -> "今天有${NAMES[d.code]}，出门记得带伞。"
        d.high - d.low >= 10 -> "昼夜温差较大，注意增减衣物。"
        d.code == 0 -> "今天天气晴好，适合户外活动。"
        else -> "今天${NAMES[d.code]}，${d.low}~${d.high}℃。"
    }

    /** Life indices: 5 穿衣, 12 感冒, 14 洗车, 18 空气污染扩散, 20 运动, 21 紫外线, 26 晾晒, 28 钓鱼, 32 过敏 */
    private fun lifeIndices(d: Day, uvi: Int, aqi: Int): List<Map<String, Any>> {
        val rain = d.code in listOf(3, 7, 8, 9, 14)
        fun index(code: Int, name: String, status: String, desc: String) = mapOf("code" to code, "name" to name, "status" to status, "desc" to desc)
        return listOf(
            index(5, "穿衣指数", when { d.high >= 28 -> "炎热"; d.high >= 20 -> "舒适"; d.high >= 10 -> "较冷"; else -> "寒冷" }, "最高${d.high}℃，最低${d.low}℃"),
            index(12, "感冒指数", if (d.high - d.low >= 10 || d.high < 5) "易发" else "少发", "昼夜温差${d.high - d.low}℃"),
            index(14, "洗车指数", if (rain) "不宜" else "适宜", if (rain) "有降水，不宜洗车" else "无降水，适宜洗车"),
            index(18, "空气污染扩散条件", if (aqi > 100) "较差" else "良", "空气质量指数$aqi"),
            index(20, "运动指数", if (rain || aqi > 150) "不宜" else "适宜", if (rain) "有降水，建议室内运动" else "适宜户外运动"),
            index(21, "紫外线指数", when (uvi) { in 0..2 -> "最弱"; in 3..4 -> "弱"; in 5..6 -> "中等"; else -> "强" }, "紫外线指数$uvi"),
            index(26, "晾晒指数", if (rain) "不宜" else "适宜", if (rain) "有降水" else "天气不错，适宜晾晒"),
            index(28, "钓鱼指数", if (rain || d.windLevel >= 4) "不宜" else "适宜", "风力${d.windLevel}级"),
            index(32, "过敏指数", if (aqi > 100) "易发" else "不易发", "空气质量指数$aqi")
        )
    }

    // ---- AccuWeather ("hf") form: daily and hourly in °F, now in °C

    private fun f(c: Int) = c * 1.8 + 32
    private fun accuIcon(code: Int, day: Boolean) = when (code) {
        0 -> if (day) 1 else 33; 1 -> if (day) 6 else 38; 2 -> 7; 3, 7 -> 12; 8, 9 -> 18; 14 -> 22; 18 -> 11; else -> 7
    }

    fun hf(p: Place, at: ZonedDateTime = now()): Map<String, Any> {
        val today = at.toLocalDate()
        val iso = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        val days = (0L..9L).map { day(p, today.plusDays(it)) }
        val d = days[0]
        val (rise, set) = sun(p, today)
        val daytime = at.toLocalDateTime().isAfter(rise) && at.toLocalDateTime().isBefore(set)
        fun z(t: LocalDateTime) = t.atZone(zone).format(iso)
        fun wind(dd: Day) = mapOf("speed" to mapOf("value" to dd.windLevel * 7.0), "direction" to mapOf("localized" to dd.windDir))
        return mapOf(
            "currentconditions" to listOf(mapOf("LocalObservationDateTime" to at.withNano(0).format(iso), "WeatherText" to NAMES.getValue(if (daytime) d.code else d.nightCode),
                "WeatherIcon" to accuIcon(if (daytime) d.code else d.nightCode, daytime), "IsDayTime" to daytime,
                "Temperature" to mapOf("Metric" to mapOf("Value" to tempAt(d, at.hour).toDouble(), "Unit" to "C")))),
            "forecastsDaily" to mapOf("headline" to mapOf("text" to tips(d)), "dailyForecasts" to days.map { dd ->
                val (r, s) = sun(p, dd.date)
                mapOf("date" to z(dd.date.atTime(7, 0)), "sun" to mapOf("rise" to z(r), "set" to z(s)),
                    "temperature" to mapOf("minimum" to mapOf("value" to f(dd.low)), "maximum" to mapOf("value" to f(dd.high))),
                    "day" to mapOf("icon" to accuIcon(dd.code, true), "iconPhrase" to NAMES.getValue(dd.code), "wind" to wind(dd)),
                    "night" to mapOf("icon" to accuIcon(dd.nightCode, false), "iconPhrase" to NAMES.getValue(dd.nightCode)),
                    "airAndPollen" to listOf(mapOf("value" to dd.aqi)))
            }),
            "forecastsHourly" to (0 until 12).map { i ->
                val t = at.plusHours(i.toLong())
                val dd = day(p, t.toLocalDate())
                mapOf("DateTime" to t.withMinute(0).withSecond(0).withNano(0).format(iso), "WeatherIcon" to accuIcon(dd.code, t.hour in 6..18),
                    "IconPhrase" to NAMES.getValue(dd.code), "Temperature" to mapOf("Value" to f(tempAt(dd, t.hour))), "Wind" to mapOf("Speed" to mapOf("Value" to dd.windLevel * 7.0), "Direction" to mapOf("Localized" to dd.windDir)))
            },
            "airquality" to mapOf("Index" to d.aqi),
            "indices" to listOf(-2 to "空气质量", 23 to "穿衣", 25 to "紫外线", 29 to "晾晒").map { (id, name) ->
                mapOf("id" to id, "name" to name, "category" to if (d.code == 0) "适宜" else "一般", "text" to tips(d), "localDateTime" to z(today.atTime(7, 0)))
            },
            "alerts" to emptyList<Any>()
        )
    }
}
