/*
 * Checks the weather model. Bundles are built from the backend stub's hf and moji data and cached
 * by WeatherUtils.saveWeather. Current conditions are parsed with Gson, a full report must survive
 * Java serialization, and a daily forecast must survive a Parcel round trip.
 */
package com.lq.weather.liuying

import android.os.Parcel
import app.base.util.CacheManager
import app.base.util.WeatherUtils
import com.google.gson.Gson
import com.syvanex.model.DailyForecast
import com.syvanex.model.WeatherInfo
import com.zenrotec.oieyueyxg.weather.CurrentConditions
import com.zenrotec.oieyueyxg.weather.WeatherAlert2
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.backend.Weather
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/** The weather data the pages rest on: the backend's two forms as the app reads, keeps and hands them on. */
class WeatherDataTest : AppTest() {

    /**
     * !! fails construction of the test if the stub finds no such place.
     */
    private val place = Weather.place("北京市", "北京市", "东城区")!!

    /**
     * The provider's data goes to JSON and is read back as WeatherBundle, so the fields map the
     * same way parsed backend JSON does; "hf" fills hfData, and any other name fills mojiData.
     */
    private fun bundle(provider: String) = Gson().fromJson(Gson().toJson(mapOf("weatherProvider" to provider,
        if (provider == "hf") "hfData" to Weather.hf(place) else "mojiData" to Weather.moji(place))), WeatherBundle::class.java)

    /**
     * Counts the forecast entries in the WeatherInfo JSON that saveWeather cached under
     * weather_manager.
     */
    private fun savedForecasts() = Gson().fromJson(CacheManager.getString("weather_manager"), WeatherInfo::class.java).forecast!!.size

    @Test
    fun shortForecastListsAreSavedAsFarAsTheyGo() {
        // Four moji days save as 2 forecasts, and three hf daily forecasts also save as 2.
        val moji = bundle("moji").apply { mojiData!!.forecast = mojiData!!.forecast!!.take(4) }
        WeatherUtils.saveWeather(moji, "东城区", false)
        assertEquals(2, savedForecasts())
        val hf = bundle("hf").apply { hfData!!.forecastsDaily!!.dailyForecasts = hfData!!.forecastsDaily!!.dailyForecasts!!.take(3) }
        WeatherUtils.saveWeather(hf, "东城区", false)
        assertEquals(2, savedForecasts())
    }

    @Test
    fun accuWeatherReportReadsPrecipitationAndSerializesWhole() {
        val conditions = Gson().fromJson("""{"PrecipitationSummary":{"Precipitation":{"Metric":{"Value":1.5},"Imperial":{"Value":0.06}},
            "Past9Hours":{"Metric":{"Value":3.0},"Imperial":{"Value":0.12}}}}""", CurrentConditions::class.java)
        val summary = conditions.PrecipitationSummary!!
        // A delta of 0.0 requires exact values, read from the separately named Metric and Imperial
        // objects.
        assertEquals(1.5, summary.Precipitation!!.metric!!.Value, 0.0)
        assertEquals(0.12, summary.Past9Hours!!.imperial!!.Value, 0.0)

        val report = bundle("hf").apply {
            hfData!!.alerts = listOf(WeatherAlert2().apply {
                Description = WeatherAlert2.DescriptionBean(); Color = WeatherAlert2.ColorBean()
                area = listOf(WeatherAlert2.AreaBean().apply { LastAction = WeatherAlert2.AreaBean.LastActionBean() })
            })
        }
        // writeObject throws NotSerializableException if any object reachable from the bundle,
        // including the alert's nested beans, is not Serializable, so finishing without an
        // exception is the check.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(report)
    }

    @Test
    fun dailyForecastCrossesAParcel() {
        val day = DailyForecast().apply { tempDay = 21; tempNight = 12; weekDay = "周五"; weatherText1 = "晴"; windLevel = "3"; type = 2 }
        val parcel = Parcel.obtain()
        day.writeToParcel(parcel, 0)
        // Rewinds to the start so createFromParcel reads what was written; the copy is compared
        // through toString.
        parcel.setDataPosition(0)
        assertEquals(day.toString(), DailyForecast.createFromParcel(parcel).toString())
    }
}
