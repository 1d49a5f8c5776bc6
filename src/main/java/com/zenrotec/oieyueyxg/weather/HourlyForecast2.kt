/*
 * Models one hourly forecast entry as Gson decodes it. Scalar fields hold flags, probabilities and
 * indexes, while each measured quantity is a small nested bean with Value, Unit and UnitType. Gson
 * matches fields to JSON keys by exact name, so the capitalized properties depend on their own
 * spelling and the lowercase ones on @SerializedName. Every nested bean is Serializable as well,
 * because Java serialization of the outer object walks into each non-null bean and would throw
 * NotSerializableException otherwise. Keys missing from the JSON leave the Kotlin defaults of 0,
 * false or null.
 */
package com.zenrotec.oieyueyxg.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 小时预报
 */
class HourlyForecast2 : Serializable {

    @SerializedName("DateTime")
    var dateTime: String? = null
    var EpochDateTime = 0 //精确时刻
    @SerializedName("WeatherIcon")
    var weatherIcon = 0 //天气的图标icon（图片）
    @SerializedName("IconPhrase")
    var iconPhrase: String? = null //天气描述
    var HasPrecipitation // 是否有降水
            = false
    /**
     * The probabilities are Int, so Gson throws on a JSON value with a fractional part instead of
     * rounding it.
     */
    var PrecipitationProbability = 0
    var RainProbability = 0 //下雨概率
    var SnowProbability = 0 //下雪概率
    var IceProbability = 0 //结冰概率
    var TotalLiquid: TotalLiquidBean? = null
    var Rain: RainBean? = null
    var Snow: SnowBean? = null
    var Ice: IceBean? = null
    var CloudCover = 0 // 云层覆盖率(%)
    var RelativeHumidity = 0 // 空气湿度
    var IndoorRelativeHumidity = 0 // 室内空气湿度
    var DewPoint: DewPointBean? = null // 露点
    @SerializedName("Wind")
    var wind: WindBean? = null
    var WindGust: WindGustBean? = null // 阵风
    @SerializedName("Temperature")
    var temperature: TemperatureBean? = null // 温度
    var WetBulbTemperature: WetBulbTemperatureBean? = null // 湿球温度
    var Visibility: VisibilityBean? = null
    var Ceiling: CeilingBean? = null
    var UVIndex = 0 // 紫外线
    var UVIndexText: String? = null // 紫外线描述
    var IsDaylight = false // 是否白天
    var Link: String? = null
    var MobileLink: String? = null
    var RealFeelTemperature: RealFeelTemperatureBean? = null // 体感温度

    /**
     * The measurement beans all share the Value/Unit/UnitType shape but are separate types, so
     * Gson decodes each key into its own class. UnitType stays an Int code copied straight from
     * the JSON.
     */
    class TotalLiquidBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class RainBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class SnowBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class IceBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    /**
     * Wind nests two beans, so reading a speed needs two null checks, as in wind?.speed?.value. If
     * Speed is present but Value is missing, the result is 0.0.
     */
    class WindBean : Serializable {
        @SerializedName("Direction")
        var direction: DirectionBean? = null
        @SerializedName("Speed")
        var speed: SpeedBean? = null

        class DirectionBean : Serializable {
            var Degrees = 0
            @SerializedName("Localized")
            var localized: String? = null
            var English: String? = null
        }

        class SpeedBean : Serializable {
            @SerializedName("Value")
            var value = 0.0
            var Unit: String? = null
            var UnitType = 0
        }
    }

    class WindGustBean : Serializable {
        var Speed: SpeedBeanX? = null

        class SpeedBeanX : Serializable {
            var Value = 0.0
            var Unit: String? = null
            var UnitType = 0
        }
    }

    class TemperatureBean : Serializable {
        @SerializedName("Value")
        var value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class RealFeelTemperatureBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class WetBulbTemperatureBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class DewPointBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class VisibilityBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    class CeilingBean : Serializable {
        var Value = 0.0
        var Unit: String? = null
        var UnitType = 0
    }

    /**
     * The nested beans do not override toString, so they print as class name plus hash code rather
     * than their values.
     */
    override fun toString(): String {
        return "HFForecastsHourlyBean(RainProbability=$RainProbability, Wind=$wind, Temperature=$temperature, SnowProbability=$SnowProbability, Snow=$Snow, TotalLiquid=$TotalLiquid, Ceiling=$Ceiling, DateTime=$dateTime, RealFeelTemperature=$RealFeelTemperature, Rain=$Rain, PrecipitationProbability=$PrecipitationProbability, HasPrecipitation=$HasPrecipitation, RelativeHumidity=$RelativeHumidity, UVIndexText=$UVIndexText, IconPhrase=$iconPhrase, CloudCover=$CloudCover, WindGust=$WindGust, UVIndex=$UVIndex, WeatherIcon=$weatherIcon, Ice=$Ice, DewPoint=$DewPoint, IndoorRelativeHumidity=$IndoorRelativeHumidity, IceProbability=$IceProbability, EpochDateTime=$EpochDateTime, WetBulbTemperature=$WetBulbTemperature, Visibility=$Visibility, IsDaylight=$IsDaylight, Link=$Link, MobileLink=$MobileLink)"
    }
}
