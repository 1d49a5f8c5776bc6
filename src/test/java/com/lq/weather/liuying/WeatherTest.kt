package com.lq.weather.liuying

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.base.util.CityManager
import com.renrino.app.MainActivity
import com.syvanex.model.CityInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import stubs.backend.Weather

class WeatherTest : AppTest() {

    private fun saveCity(province: String, city: String, district: String, code: String) =
        CityManager.addCity(CityInfo2(city, code).apply { this.province = province; this.district = district })

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun savedCityPageShowsTheComputedWeather() {
        saveCity("北京市", "北京市", "东城区", "110101")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        waitFor("the weather page") { pager.findViewById<TextView>(R.id.tv_city_weather_tem)?.text?.isNotEmpty() == true }
        val page = pager.getChildAt(0)
        val expected = Weather.moji(Weather.place("北京市", "北京市", "东城区")!!)
        @Suppress("UNCHECKED_CAST")
        val condition = expected["condition"] as Map<String, String>
        assertEquals(condition["temp"] + "°", text(page, R.id.tv_city_weather_tem))
        assertEquals("东城区", text(main.window.decorView, R.id.tvHeadAddress))
    }
}
