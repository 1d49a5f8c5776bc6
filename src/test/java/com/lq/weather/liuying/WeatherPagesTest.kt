package com.lq.weather.liuying

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.util.CityManager
import com.privavio.uejeyxgha.weather.AirQualityActivity
import com.privavio.uejeyxgha.weather.RainListActivity
import com.privavio.uejeyxgha.weather.WeatherDetailActivity
import com.renrino.app.MainActivity
import com.syvanex.model.CityInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubs.backend.Weather

/** The pages a city's weather page opens: the day detail, the rain list and the air-quality query. */
class WeatherPagesTest : AppTest() {

    /**
     * Each entry is province, city, district, the order homePage and Weather.place read;
     * Weather.place keeps the last of these names found in the region list.
     */
    private val places = listOf(listOf("北京市", "北京市", "东城区"), listOf("上海市", "上海市", "黄浦区"),
        listOf("广东省", "广州市", "天河区"), listOf("四川省", "成都市", "武侯区"), listOf("浙江省", "杭州市", "西湖区"))

    /**
     * Sixteen days, from yesterday (index 0) to 14 days ahead, so index 1 is today and index 3 is
     * two days on; the !! fails at once for a place missing from the region list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun days(place: List<String>) = Weather.moji(Weather.place(*place.toTypedArray())!!)["forecast"] as List<Map<String, String>>

    /**
     * Orders the two temperatures so the text always reads low~high: tempDay 12 and tempNight 4
     * give "4~12°".
     */
    private fun range(day: Map<String, String>): String {
        val (a, b) = day.getValue("tempDay").toInt() to day.getValue("tempNight").toInt()
        return "${minOf(a, b)}~${maxOf(a, b)}°"
    }

    /** Saves the place, starts the app and returns the page once the weather shows. */
    private fun homePage(place: List<String>): Pair<MainActivity, View> {
        CityManager.addCity(CityInfo2(place[1], "").apply { province = place[0]; district = place[2] })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        // The pager counts as loaded once a temperature text is non-empty; child 0 is then the
        // first city's page.
        waitFor("the weather page") { pager.findViewById<TextView>(R.id.tv_city_weather_tem)?.text?.isNotEmpty() == true }
        return main to pager.getChildAt(0)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun detailPageShowsTodayThenTheTappedDay() {
        val place = places[0]
        val (main, page) = homePage(place)
        page.findViewById<View>(R.id.cl_home_top).performClick()
        val detail = follow(main, WeatherDetailActivity::class.java)
        val days = days(place)
        // The detail page opens on today, which is days[1], not days[0], because the forecast
        // starts yesterday.
        waitFor("today's detail") { text(detail, R.id.tv_temp) == range(days[1]) }
        assertEquals(days[1]["conditionDay"], text(detail, R.id.tv_condition))
        assertEquals("东城区", text(detail, R.id.tv_title))

        val strip = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 3 is two days after today; its row has no view holder until the strip lays it
        // out, hence the wait.
        waitFor("the day strip") { strip.findViewHolderForAdapterPosition(3) != null }
        strip.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(range(days[3]), text(detail, R.id.tv_temp))
        assertEquals(days[3]["conditionDay"], text(detail, R.id.tv_condition))
        // today's ultraviolet index is the life index the backend gives for today's date
        waitFor("the day strip") { strip.findViewHolderForAdapterPosition(1) != null }
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        @Suppress("UNCHECKED_CAST")
        val indices = (Weather.moji(Weather.place(*place.toTypedArray())!!)["liveIndex"] as Map<String, List<Map<String, Any>>>)
        // liveIndex holds only today's date, which is why position 1 (today) was tapped first;
        // code 21 is the ultraviolet entry built by lifeIndices.
        assertEquals(indices.getValue(days[1].getValue("predictDate")).first { it["code"] == 21 }["status"], text(detail, R.id.tv_uvi))
    }

    @Test
    fun rainSummaryOpensTheListOfRainDays() {
        // first throws if no place has a 雨 (rain) day in its sixteen days, so the list under test
        // is never empty.
        val place = places.first { p -> days(p).any { it.getValue("conditionDay").contains("雨") } }
        // Yesterday counts too: if yesterday was 小雨 and two later days 阵雨, the list must hold 3
        // rows.
        val rainDays = days(place).count { it.getValue("conditionDay").contains("雨") }
        val (main, page) = homePage(place)
        page.findViewById<View>(R.id.rl_jsqs).performClick()
        val list = follow(main, RainListActivity::class.java)
        assertEquals(place[2], text(list, R.id.tv_title))
        assertEquals(rainDays, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun airQueryShowsValueAndRankAndToastsAnUnknownCity() {
        val (main, page) = homePage(places[1])
        page.findViewById<View>(R.id.rl_air_quality_all).performClick()
        val query = follow(main, AirQualityActivity::class.java)
        assertEquals("黄浦区", text(query, R.id.et_query_content))

        query.findViewById<EditText>(R.id.et_query_content).setText("成都市")
        query.findViewById<View>(R.id.tv_query).performClick()
        // Weather.place with only the city name finds the city itself; Backend.air and moji both
        // take today's Day for it, so this value and rank equal the query's answer.
        @Suppress("UNCHECKED_CAST")
        val aqi = Weather.moji(Weather.place("成都市")!!)["aqi"] as Map<String, String>
        waitFor("the air quality") { text(query, R.id.tv_today_air_value) == aqi["value"] }
        assertEquals("成都市", text(query, R.id.tv_city))
        assertEquals(aqi["rank"], text(query, R.id.tv_sort_number))

        query.findViewById<EditText>(R.id.et_query_content).setText("不存在的城市")
        query.findViewById<View>(R.id.tv_query).performClick()
        // An unknown name makes the backend answer code 400; the toast text is the app's own
        // message, not the backend's.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "未查询到该城市空气质量数据" }
    }
}
