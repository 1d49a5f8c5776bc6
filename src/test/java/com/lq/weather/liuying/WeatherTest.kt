package com.lq.weather.liuying

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.util.CityManager
import app.base.util.LocationHelper
import app.base.util.WeatherUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.privavio.uejeyxgha.weather.HomeFragment
import com.privavio.uejeyxgha.weather.WeatherFragment
import com.syvanex.model.HourlyForecast
import com.weather.adapter.HourlyForecastAdapter
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import java.text.SimpleDateFormat
import java.util.Date
import com.renrino.app.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvanex.model.CityInfo2
import com.syvanex.model.HomeEvent
import com.widget.lockable.HomeScrollView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Weather

class WeatherTest : AppTest() {

    /**
     * code is the region code passed to CityInfo2; a second call adds a second city, which the
     * event test expects on pager page 1.
     */
    private fun saveCity(province: String, city: String, district: String, code: String) =
        CityManager.addCity(CityInfo2(city, code).apply { this.province = province; this.district = district })

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Waits until any page shows a temperature, then returns the child at index, or null when the
     * pager holds fewer children.
     */
    private fun pageOf(main: MainActivity, index: Int = 0): View {
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        waitFor("the weather page") { pager.findViewById<TextView>(R.id.tv_city_weather_tem)?.text?.isNotEmpty() == true }
        return pager.getChildAt(index)
    }

    /**
     * The Moji-form answer for the most specific known name, worked out for this moment; !! fails
     * when no name is known.
     */
    @Suppress("UNCHECKED_CAST")
    private fun moji(vararg names: String) = Weather.moji(Weather.place(*names)!!)

    @Test
    fun savedCityPageShowsTheComputedWeatherAndCountsCoolingAndRainDays() {
        saveCity("北京市", "北京市", "东城区", "110101")
        val main = startMain()
        val page = pageOf(main)
        // condition.temp comes from tempAt for the current hour, so it matches the page while both
        // reads fall in the same hour.
        val expected = moji("北京市", "北京市", "东城区")
        @Suppress("UNCHECKED_CAST") val condition = expected["condition"] as Map<String, String>
        @Suppress("UNCHECKED_CAST") val days = expected["forecast"] as List<Map<String, Any>>
        assertEquals(condition["temp"] + "°", text(page, R.id.tv_city_weather_tem))
        assertEquals("东城区", text(main.window.decorView, R.id.tvHeadAddress))
        // One row per forecast day: 16 in the Moji form, from yesterday to 14 days on.
        assertEquals(days.size, page.findViewById<RecyclerView>(R.id.rv15Day).adapter!!.itemCount)

        val temps = days.map { (it["tempDay"] as String).toInt() }
        // Counts neighbouring days whose high drops by 3 or more: highs 20, 16, 17, 13 give the
        // pairs (20,16) and (17,13), so "2天降温".
        val cooling = temps.zipWithNext().count { (before, after) -> before - after >= 3 }
        // Counts all 16 days, yesterday included, whose day condition contains 雨.
        val rain = days.count { (it["conditionDay"] as String).contains("雨") }
        assertEquals("${cooling}天降温", text(page, R.id.tv_temp_jiang))
        assertEquals("${rain}天有雨", text(page, R.id.tv_rain_jiang))
        // the page writes its summary back to the saved city
        assertEquals(condition["temp"], CityManager.loadCities()[0].tem)
    }

    @Test
    fun accuWeatherFormFillsThePageWithTenDays() {
        // Backend.weather reads this property on each request, so setting it before startMain
        // makes the first load the hf form with 10 days (0..9); finally restores the Moji default
        // for later tests.
        System.setProperty("backend.provider", "hf")
        try {
            saveCity("上海市", "上海市", "黄浦区", "310101")
            val page = pageOf(startMain())
            // A count of 10 tells the hf answer apart from the Moji form's 16.
            waitFor("the 10 days") { page.findViewById<RecyclerView>(R.id.rv15Day).adapter!!.itemCount == 10 }
            assertEquals("10日预报", text(page, R.id.tv_15day_title))
        } finally {
            System.clearProperty("backend.provider")
        }
    }

    @Test
    fun pullToRefreshReloadsThePage() {
        saveCity("上海市", "上海市", "黄浦区", "310101")
        val page = pageOf(startMain())
        val temperature = page.findViewById<TextView>(R.id.tv_city_weather_tem)
        // Clearing the text makes a non-empty temperature again the sign that the refresh reloaded
        // and rebound the page.
        temperature.text = ""
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor("the reloaded page") { temperature.text.isNotEmpty() }
    }

    @Test
    fun offlinePageShowsTheErrorViewAndRetryLoads() {
        saveCity("北京市", "北京市", "东城区", "110101")
        // Made inactive before startMain so the very first load already finds no network.
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.setDefaultNetworkActive(false)
        val main = startMain()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        waitFor("the error view") { pager.findViewById<View>(R.id.ll_net_error)?.visibility == View.VISIBLE }
        assertEquals("当前网络不可用 试试看刷新页面", text(pager, R.id.tv_net_error))

        // Turned back on before the retry click so the reload that pageOf waits for can succeed
        // and hide the error view.
        connectivity.setDefaultNetworkActive(true)
        pager.findViewById<View>(R.id.tv_try_again).performClick()
        pageOf(main)
        assertEquals(View.GONE, pager.findViewById<View>(R.id.ll_net_error).visibility)
    }

    @Test
    fun cityEventsSwitchPagesAndScrollToTop() {
        saveCity("北京市", "北京市", "东城区", "110101")
        saveCity("上海市", "上海市", "黄浦区", "310101")
        val main = startMain()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        pageOf(main)
        val second = CityManager.loadCities()[1]

        // No wait follows the post, so the page switch must be complete by the time post returns.
        EventBus.getDefault().post(HomeEvent(second.cityId, "city_select"))
        assertEquals(1, pager.currentItem)
        assertEquals("黄浦区", text(main.window.decorView, R.id.tvHeadAddress))

        // -1 names no saved city; after city_select_change the pager is expected back on the first
        // page.
        EventBus.getDefault().post(HomeEvent(-1, "city_select_change"))
        assertEquals(0, pager.currentItem)
        assertEquals("东城区", text(main.window.decorView, R.id.tvHeadAddress))

        val scroll = pager.getChildAt(0).findViewById<HomeScrollView>(R.id.nestedScrollView)
        // Scrolled down 400 px; the up event for the first city must bring scrollY back to 0, and
        // the wait allows for a smooth scroll.
        scroll.scrollTo(0, 400)
        EventBus.getDefault().post(HomeEvent(CityManager.loadCities()[0].cityId, "up"))
        waitFor("the page back at its top") { scroll.scrollY == 0 }
    }

    /**
     * first throws if the HomeFragment or its WeatherFragment child is absent.
     */
    private fun weatherPage(main: MainActivity): WeatherFragment {
        pageOf(main)
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        return home.childFragmentManager.fragments.first { it is WeatherFragment } as WeatherFragment
    }

    @Test
    fun aMojiAnswerWithoutAirForecastStillFillsThePage() {
        saveCity("北京市", "北京市", "东城区", "110101")
        val page = weatherPage(startMain())
        // A JSON round trip turns the backend's Moji map into a typed WeatherBundle; with
        // aqiForecast nulled the page must still bind without showing the error view.
        val answer = Gson().fromJson(Gson().toJson(mapOf("weatherProvider" to "moji", "mojiData" to moji("北京市", "北京市", "东城区"))),
            WeatherBundle::class.java).apply { mojiData!!.aqiForecast = null }
        WeatherFragment.bindWeatherData(page, answer)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.ll_net_error).visibility)
    }

    @Test
    fun leavingTheHomePageStopsItsLocationWatch() {
        saveCity("北京市", "北京市", "东城区", "110101")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Setup must leave exactly one observer on LocationHelper, and pause, stop and destroy
        // must remove it again.
        assertEquals(1, LocationHelper.instance.countObservers())
        controller.pause().stop().destroy()
        assertEquals(0, LocationHelper.instance.countObservers())
    }

    @Test
    fun hourlyRowsMarkOnlyTheCurrentHour() {
        // Hour of day 0..23 in the default time zone.
        val hour = SimpleDateFormat("HH").format(Date()).toInt()
        // Rows of type 2 whose time is the bare hour, so hour 9 gives "9", not "09".
        fun hours(vararg at: Int) = at.map { h -> HourlyForecast().apply { type = 2; time = "$h"; weather = "晴"; windLevel = "2" } }
        val context = RuntimeEnvironment.getApplication()
        val adapter = HourlyForecastAdapter()
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        fun firstRow(): TextView {
            // A RecyclerView outside any window creates no rows until measured and laid out; the
            // 1000 by 2000 layout leaves room for position 0.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tv_time)
        }
        // % 24 wraps at midnight: at hour 23 the rows are 23 and 0.
        adapter.setList(hours(hour, (hour + 1) % 24))
        assertEquals("现在", firstRow().text.toString())
        // an hour on, the row that showed now shows the next hour in the plain colour
        adapter.setList(hours((hour + 2) % 24, (hour + 3) % 24))
        // The same view holder is rebound for a later hour, so no colour left from the "现在" row
        // may remain.
        assertEquals(context.getColor(R.color.black), firstRow().currentTextColor)
    }

    @Test
    fun airQualityLevelsChangeAtTheirBounds() {
        // Each level's last value is paired with the first value past it: 50 is still 优 and 51
        // already 良, up to 501, past the top.
        val bounds = listOf(50 to "优", 51 to "良", 100 to "良", 101 to "轻度污染", 150 to "轻度污染", 151 to "中度污染",
            200 to "中度污染", 201 to "重度污染", 300 to "重度污染", 301 to "严重污染", 500 to "严重污染", 501 to "爆表")
        for ((aqi, level) in bounds) assertEquals("aqi $aqi", level, WeatherUtils.aqiLevel(aqi))
        // A second argument of 1 gives the short form: 120 lies in the 轻度污染 band and yields 轻度.
        assertEquals("轻度", WeatherUtils.aqiLevel(120, 1))
    }
}
