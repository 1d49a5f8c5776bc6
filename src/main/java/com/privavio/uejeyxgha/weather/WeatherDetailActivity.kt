/*
 * Shows a detailed weather page for one city passed in the intent. initData reads the city and
 * styles the title bar, then showCityName checks the network, fills the title and calls
 * requestWeather, which hands province, city and area parameters to the view model. observeData
 * sends every resultLiveData value to onWeatherResult, which for a "moji" bundle fills the header
 * from forecast index 1, then builds the day list, the temperature and rain summaries, the date,
 * the air quality and the live-index grid. Day taps and index taps later read the weatherData and
 * indexItems fields, so they only carry data once a moji result has been rendered.
 */
package com.privavio.uejeyxgha.weather

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2
import com.syvanex.model.ServiceCard
import com.zenrotec.oieyueyxg.weather.DailyForecast
import com.zenrotec.oieyueyxg.weather.LifeIndex
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import com.zenrotec.oieyueyxg.weather.WeatherReport
import com.zenrotec.oieyueyxg.weather.WeatherResponse
import com.privavio.uejeyxgha.zgywyc.BaseVmActivity
import com.weather.adapter.DailyForecastAdapter2
import com.weather.adapter.ItemInfoAdapter
import com.widget.lockable.RainChartView
import com.widget.lockable.TemperatureChartView
import com.app.viewmodel.WeatherViewModel
import app.ui.dialog.WeatherDialog
import app.base.util.CacheManager
import app.base.util.ClickBinder
import app.base.util.DateUtils
import app.base.util.WeatherUtils
import com.quanenix.app.memorial.ui.LunarUtil
import app.base.util.NetworkUtils
import app.base.util.PollutionLevelMapper
import app.base.util.StatusBarHelper
import app.base.util.ToastHelper
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

/*
* 天气详情类
*/
class WeatherDetailActivity : BaseVmActivity<WeatherViewModel>(){

    /**
     * Last rendered moji bundle; showDailyForecast looks up its live index by date and the index
     * dialog receives its forecast list.
     */
    var weatherData  : WeatherResponse? = null
    /**
     * Read from the "city" intent extra in initData; showCityName checks it for null before
     * requestWeather dereferences it with !!.
     */
    internal var city: CityInfo2? = null
    /**
     * Read only in onIndexItemClick through safe calls, so while it is null the dialog receives
     * null for its daily forecasts.
     */
    var forecastResult : WeatherReport? = null
    /**
     * Backs the day adapter; setupForecastList clears and refills this same instance rather than
     * replacing it.
     */
    var dailyList: MutableList<DailyForecast> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_detail
    }

    override fun createViewModel(): WeatherViewModel {
        return getViewModel<WeatherViewModel>()
    }

    override fun initEvent() {

    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // Observer is bound to this activity's lifecycle, so results arriving after destruction
        // are not delivered.
        viewModel.resultLiveData.observe(this) { result -> this.onWeatherResult(result) }
    }

    /**
     * Only Exception and WeatherBundle results are handled; null and any other type leave the
     * screen unchanged.
     */
    private fun onWeatherResult(result: Any?) {
        if (result == null) return
        // One try covers the whole render, so a failed !!, a non-numeric toInt or a bad cast all
        // end in the same toast; views already set before the failure keep their new values.
        try {
            when (result) {
                is Exception -> ToastHelper.showToast("服务异常，请稍后重试")
                is WeatherBundle -> {
                    // The provider string picks the path: "hf" returns at once, "moji" renders,
                    // any other value falls through without touching the views.
                    val wc = result.getWeatherProvider()
                    if (wc == "hf") return
                    if (wc == "moji") {
                        val bundle = result.getMojiData() ?: return
                        weatherData = bundle
                        // Index 1 is used for the header, so a forecast with fewer than two
                        // entries throws and lands in the catch below.
                        val forecast = bundle.getForecast()!!
                        (findViewById<View>(R.id.tv_condition) as TextView).text = forecast[1].getConditionDay()
                        // The condition id must parse as an Int for the icon lookup; the range
                        // text below orders the two temperatures, so night 25 and day 18 show as
                        // "18~25°".
                        val conditionIdDay: String = forecast.get(1).getConditionIdDay()!!
                        (findViewById<View>(R.id.iv_now_weather) as ImageView).setImageResource(
                            WeatherUtils.weatherIconRes(conditionIdDay.toInt())
                        )
                        (findViewById<View>(R.id.tv_temp) as TextView).text =
                            Math.min(
                                forecast.get(1).getTempNight()!!.toInt(),
                                forecast.get(1).getTempDay()!!.toInt(),
                            ).toString() + '~' + Math.max(
                                forecast.get(1).getTempNight()!!.toInt(),
                                forecast.get(1).getTempDay()!!.toInt(),
                            ) + '°'
                        // Wind level gets a "级" suffix and humidity "%"; sunrise and sunset are
                        // parsed as full timestamps and reformatted, so a value ending in 06:12:00
                        // shows "06:12".
                        val condition = bundle.getCondition()!!
                        (findViewById<View>(R.id.tv_wind_level) as TextView).text = condition.getWindLevel() + "级"
                        (findViewById<View>(R.id.tv_wind_dir) as TextView).text = condition.getWindDir().toString()
                        (findViewById<View>(R.id.tv_humidity) as TextView).text = condition.getHumidity() + "%"
                        (findViewById<View>(R.id.tv_sunrise_time) as TextView).text = DateUtils.format(
                            DateUtils.parse(
                                bundle.getCondition()?.getSunRise(),
                                "yyyy-MM-dd HH:mm:ss"
                            ), "HH:mm"
                        )
                        (findViewById<View>(R.id.tv_sunset_time) as TextView).text = DateUtils.format(
                            DateUtils.parse(
                                bundle.getCondition()?.getSunSet(),
                                "yyyy-MM-dd HH:mm:ss"
                            ), "HH:mm"
                        )
                        // The moon phase text is written into the tv_pressure view; a null phase
                        // clears it.
                        val phase = forecast.get(1).getMoonphase()
                        (findViewById<View>(R.id.tv_pressure) as TextView).text =
                            if (phase == null) null else WeatherUtils.moonPhase(phase)
                        // Scans every list in the live-index map for the entry with code 21;
                        // because the loops never stop early, a later match overwrites an earlier
                        // one.
                        var h = ""
                        val liveIndex = bundle.getLiveIndex()
                        if (liveIndex != null) {
                            if (liveIndex.isNotEmpty()) {

                                for ((_, value) in liveIndex) {
                                    if (value.isNotEmpty()) {
                                        for(rk in value){
                                            if (rk.getCode() == 21) {
                                                h = rk.getStatus()!!
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Falls back to the condition's UVI plus "级" when no code 21 entry exists
                        // or its status is empty.
                        if (h.isEmpty()) {
                            h = bundle.getCondition()!!.getUvi() + "级"
                        }
                        (findViewById<View>(R.id.tv_uvi) as TextView).text = h
                        // The same list goes to three methods; setupForecastList and
                        // showRainSummary sort copies, while showTempSummary walks it in its given
                        // order and sorts a copy only for its chart.
                        setupForecastList(forecast as MutableList<DailyForecast>)
                        showTempSummary(forecast as MutableList<DailyForecast>)
                        showRainSummary(forecast as MutableList<DailyForecast>)
                        // Update time carries a time part, so showDate's default full pattern
                        // applies.
                        showDate(bundle.getCondition()!!.getUpdatetime())
                        // The AQI string is parsed three times; aqiLevel must return non-null for
                        // the icon lookup, otherwise the NullPointerException is caught below.
                        showAirQuality(
                            bundle.getAqi()!!.getValue()!!.toInt(),
                            WeatherUtils.aqiLevel(bundle.getAqi()!!.getValue()!!.toInt()), PollutionLevelMapper.getLevelIconRes(
                                WeatherUtils.aqiLevel(bundle.getAqi()!!.getValue()!!.toInt())!!
                            )
                        )
                        // For each map entry with a non-empty list, indexItems is replaced and the
                        // grid rebuilt, so the grid ends up showing the last such entry in the
                        // map's iteration order.
                        val liveIndex2 = bundle.getLiveIndex()
                        if (liveIndex2 != null) {
                            if (liveIndex2.isNotEmpty()) {

                                for ((_, value) in liveIndex2) {
                                    if (value.isNotEmpty()) {
                                        indexItems = ArrayList()

                                        for( obj in value) {
                                            // Six codes go through addLiveIndex with their own
                                            // name and a fixed icon/background pair; codes 18 and
                                            // 32 get fixed titles instead; every other code is
                                            // skipped.
                                            when (obj.getCode()) {
                                                20 -> {
                                                    addLiveIndex(obj, R.mipmap.m404, R.mipmap.m520)
                                                }

                                                21 -> {
                                                    addLiveIndex(obj, R.mipmap.m422, R.mipmap.m589)
                                                }

                                                26 -> {
                                                    addLiveIndex(obj, R.mipmap.m415, R.mipmap.m551)
                                                }

                                                5 -> {
                                                    addLiveIndex(obj, R.mipmap.m420, R.mipmap.m587)
                                                }

                                                12 -> {
                                                    addLiveIndex(obj, R.mipmap.m403, R.mipmap.m515)
                                                }

                                                14 -> {
                                                    addLiveIndex(obj, R.mipmap.m421, R.mipmap.m588)
                                                }

                                                18 -> {
                                                    indexItems?.add(
                                                        ServiceCard(
                                                            "污染指数",
                                                            obj.getStatus(),
                                                            R.mipmap.m423,
                                                            R.mipmap.m597,
                                                            obj.getDesc()
                                                        )
                                                    )
                                                }

                                                32 -> {
                                                    indexItems?.add(
                                                        ServiceCard(
                                                            "过敏指数",
                                                            obj.getStatus(),
                                                            R.mipmap.m401,
                                                            R.mipmap.m504,
                                                            obj.getDesc()
                                                        )
                                                    )
                                                }
                                            }
                                        }

                                        // Rebuilt inside the loop, once per non-empty entry, each
                                        // time with a fresh adapter.
                                        setupLiveIndex()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Same message as the Exception result, so server errors and render failures look
            // identical to the user.
            ToastHelper.showToast("服务异常，请稍后重试")
        }
    }

    //点击某天的预报
    private fun onDailyItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter, position and this activity are wrapped in DayItemSelectAction and run
        // through runWhenVisible instead of being handled here directly.
        runWhenVisible(DayItemSelectAction(adapter, position, this))
    }

    /**
     * 显示城市名字
     */
    internal fun showCityName() {
        // Offline shows the failure layout and a toast, and the retry button calls this method
        // again; online with a null city nothing changes and no request is sent.
        if (NetworkUtils.isNetworkConnected()) {
            // Title falls back from district to city to province, and to an empty string when all
            // three are null or empty.
            if (city != null) {
                //显示城市区/县名，若空则显示城市，再空则显示省份
                (findViewById<View>(R.id.tv_title) as TextView).setText(
                      if (city!!.district.isNullOrEmpty())
                            if (city!!.city.isNullOrEmpty()) city!!
                                .province ?: ""
                            else city!!.city
                        else
                            city!!.district

                )
                (findViewById<View>(R.id.sl_suc) as ScrollView).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.rl_network_fail) as RelativeLayout).setVisibility(View.GONE)
                // Sent only after the content view is made visible and the failure view hidden.
                requestWeather() //请求加载天气信息
            }
        } else {
            (findViewById<View>(R.id.sl_suc) as ScrollView).setVisibility(View.GONE)
            (findViewById<View>(R.id.rl_network_fail) as RelativeLayout).setVisibility(View.VISIBLE)
            ToastHelper.showToast("网络不可用")
        }
    }

    /**
     * 显示某一天的天气详情
     */
    @SuppressLint("SetTextI18n")
    internal fun showDailyForecast(info: DailyForecast) {
        // Same ordering as the header range, e.g. day 5 and night -2 give "-2~5°".
        val minTemp = Math.min(info.getTempNight()!!.toInt(), info.getTempDay()!!.toInt())
        (findViewById<View>(R.id.tv_temp) as TextView).text =
            minTemp.toString() + "~" + Math.max(info.getTempNight()!!.toInt(), info.getTempDay()!!.toInt()) + "°"
        // The predict date has no time part, so the date-only pattern is passed to showDate.
        showDate(info.getPredictDate(), "yyyy-MM-dd")
        (findViewById<View>(R.id.tv_condition) as TextView).text = info.getConditionDay()
        (findViewById<View>(R.id.iv_now_weather) as ImageView).setImageResource(
            WeatherUtils.weatherIconRes(info.getConditionIdDay()!!.toInt())
        )
        (findViewById<View>(R.id.tv_wind_level) as TextView).text = info.getWindLevelDay() + "级"
        (findViewById<View>(R.id.tv_wind_dir) as TextView).text = info.getWindDirDay()
        (findViewById<View>(R.id.tv_humidity) as TextView).text = info.getHumidity() + "%"
        (findViewById<View>(R.id.tv_sunrise_time) as TextView).text = DateUtils.format(
            DateUtils.parse(
                info.getSunrise(),
                "yyyy-MM-dd HH:mm:ss"
            ), "HH:mm"
        )
        (findViewById<View>(R.id.tv_sunset_time) as TextView).text = DateUtils.format(
            DateUtils.parse(
                info.getSunset(),
                "yyyy-MM-dd HH:mm:ss"
            ), "HH:mm"
        )
        (findViewById<View>(R.id.tv_uvi) as TextView).text = weatherData?.getLiveIndex()?.get(info.getPredictDate())
            ?.firstOrNull { it.getCode() == 21 }?.getStatus() ?: "--"
        // The UVI text above looks up weatherData's live index keyed by this day's predict date
        // and takes the code 21 status, showing "--" when the bundle, the key or the entry is
        // missing; the moon phase is handled as in the header.
        val phase = info.getMoonphase()
        (findViewById<View>(R.id.tv_pressure) as TextView).text =
            if (phase == null) null else WeatherUtils.moonPhase(phase)
    }

    /**
     * Parameters go in a LinkedHashMap so they keep insertion order; missing names are sent as
     * empty strings, and city!! relies on showCityName having checked city first.
     */
    private fun requestWeather() {
        val header: MutableMap<String, Any> = LinkedHashMap()
        header["Content-Type"] = "application/x-www-form-urlencoded"
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["province"] = city!!.province ?: ""
        params["city"] = city!!.city ?: ""
        params["area"] = city!!.district ?: ""
        viewModel.getWeatherInfo(header, params)
    }
    /**
     * Order matters: city is read before showCityName uses it, and showCityName may already start
     * a request before the click binders below are attached.
     */
    override fun initData(extras: Bundle?) {
        CacheManager.put("is_weather", true)
        CacheManager.put("isFirst", true)
        // Cast to a nullable type, so a missing extra leaves city null and nothing is loaded.
        city = getIntent().getSerializableExtra("city") as CityInfo2?
        val llTitle = findViewById<View>(R.id.rl_title) as LinearLayout
        StatusBarHelper.applyStyle(this, llTitle)
        showCityName()
        ClickBinder.bindClick(
            findViewById<View>(R.id.tv_try_again),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    // Retry reruns the network check and, when online, the request.
                    this@WeatherDetailActivity.showCityName()
                }
            })
        ClickBinder.bindClick(
            findViewById<View>(R.id.ibn_back),
            object : ClickBinder.ClickAction {
                override fun onClick() {
                    this@WeatherDetailActivity.finish()
                }
            })
        setupViewGroup(
            (findViewById<View>(R.id.fl_a) as FrameLayout)
        )
    }

    /**
     * 显示近期温度最低及降温摘要
     */
    @SuppressLint("SetTextI18n")
    private fun showTempSummary(list: MutableList<DailyForecast>) {
        // The sorted copy feeds only the chart; the loop below uses the list in its incoming
        // order.
        val forecastArr = ArrayList<DailyForecast>()
        forecastArr.addAll(list)
        forecastArr.sort()
        // Despite its name, this holds the lowest daily minimum seen so far, and lowday holds that
        // day's date.
        var maxDroptemp = 0
        // The counter and list sit in AtomicReferences so the click action below captures the same
        // objects this loop filled.
        val dropday = AtomicReference<Int?>(0)
        var lowday = ""
        val rainList = AtomicReference<MutableList<DailyForecast>?>(ArrayList())
        var preTemp: DailyForecast? = null
        for (f in list) {
            if (preTemp == null) {
                maxDroptemp = Math.min(f.getTempDay()!!.toInt(), f.getTempNight()!!.toInt())
                // The first day seeds the minimum and its date, reformatted to MM月dd日.
                lowday = DateUtils.format(DateUtils.parse(f.getPredictDate(), "yyyy-MM-dd"), "MM月dd日")
            } else {
                // A day counts as a drop when its day temperature is at least 3 below the previous
                // day's: 20 then 17 counts, 20 then 18 does not. rainList here collects these drop
                // days.
                if (preTemp.getTempDay()!!.toInt() - f.getTempDay()!!.toInt() >= 3) {
                    rainList.get()!!.add(f)
                    dropday.set(dropday.get()!! + 1)
                }
                // Only a strictly lower minimum replaces the record, so with minimums 8, 5, 5 the
                // second day is kept.
                if (maxDroptemp - Math.min(f.getTempDay()!!.toInt(), f.getTempNight()!!.toInt()) > 0) {
                    maxDroptemp = Math.min(f.getTempDay()!!.toInt(), f.getTempNight()!!.toInt())
                    lowday = DateUtils.format(DateUtils.parse(f.getPredictDate(), "yyyy-MM-dd"), "MM月dd日")
                }
            }
            preTemp = f
        }
        (findViewById<View>(R.id.tv_sumday) as TextView).text = ""+dropday.get() + "天降温"
        (findViewById<View>(R.id.tv_sumday_2) as TextView).text = dropday.get().toString()
        (findViewById<View>(R.id.tv_min_time) as TextView).text = "最低温将于" + lowday + "前后出现"
        // The tap hands the drop count and drop-day list to DetailDropDaysAction via
        // runWhenVisible.
        ClickBinder.bindClick(findViewById<View>(R.id.tv_sumday), object : ClickBinder.ClickAction {
            override fun onClick() {
                this@WeatherDetailActivity.runWhenVisible(
                    DetailDropDaysAction(
                        dropday,
                        this@WeatherDetailActivity,
                        rainList
                    )
                )
            }
        })

        // The chart is shown only with 8 or more days of data and is hidden otherwise.
        if (forecastArr.size < 8) {
            (findViewById<View>(R.id.linechartview) as TemperatureChartView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.linechartview) as TemperatureChartView).visibility = View.VISIBLE
            (findViewById<View>(R.id.linechartview) as TemperatureChartView).setData(forecastArr)
        }
    }

    //生活指数
    private fun setupLiveIndex() {
        (findViewById<View>(R.id.rcv_live_index) as RecyclerView).layoutManager = GridLayoutManager(this, 4, 1, false)
        // A new adapter is built on every call; the grid above has four columns in vertical
        // orientation.
        val adapter = ItemInfoAdapter()
        (findViewById<View>(R.id.rcv_live_index) as RecyclerView).adapter = adapter
        // The adapter receives the current indexItems reference, the same list the click handler
        // indexes into.
        adapter.setNewData(indexItems)
        adapter.setOnItemClickListener { adapter, view, position -> onIndexItemClick(adapter, view, position) }
    }

    private fun onIndexItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The dialog title is whatever tv_title shows, and position indexes directly into
            // indexItems.
            val text = (findViewById<View>(R.id.tv_title) as TextView).getText().toString()
            val obj     =indexItems?.get(position)
            WeatherDialog(this,text,obj, forecastResult?.forecastsDaily?.dailyForecasts, weatherData?.forecast).show()
        }

    /**
     * 显示每日预报列表
     */
    private fun setupForecastList(list: MutableList<DailyForecast>) {
        // Clearing and refilling keeps the same list instance; after the natural-order sort the
        // first day is marked selected, and an empty list throws at index 0.
        dailyList.clear()
        dailyList.addAll(list)
        dailyList.sort()
        dailyList[0].setSelected(true)
        val adapter = DailyForecastAdapter2()
        (findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = adapter
        adapter.setNewData(dailyList)
        adapter.setOnItemClickListener { adapter, view, position -> onDailyItemClick(adapter, view, position) }
    }

    /**
     * 显示有雨天数
     */
    private fun showRainSummary(list: MutableList<DailyForecast>) {
        // Counts days whose daytime condition text contains 雨 (rain), walking the sorted copy so
        // the list keeps date order.
        val forecastArr = ArrayList<DailyForecast>()
        val rainList = AtomicReference<MutableList<DailyForecast>?>(ArrayList())
        forecastArr.addAll(list)
        forecastArr.sort()
        val rainday = AtomicReference<Int?>(0)
        for (forecast in forecastArr) {
            if (forecast.getConditionDay()!!.contains("雨")) {
                rainList.get()!!.add(forecast)
                rainday.set(rainday.get()!! + 1)
            }
        }
        (findViewById<View>(R.id.tv_sumday_rain) as TextView).text = ""+rainday.get() + "天有雨"
        (findViewById<View>(R.id.tv_sumday_rain_2) as TextView).text = rainday.get().toString()

        //点击有雨日的布局
        ClickBinder.bindClick(findViewById<View>(R.id.tv_sumday_rain), object : ClickBinder.ClickAction {
            override fun onClick() {
                this@WeatherDetailActivity.runWhenVisible(
                    DetailRainDaysAction(
                        rainday,
                        this@WeatherDetailActivity,
                        rainList
                    )
                )
            }
        })

        // As with the temperature chart, it is hidden below 8 days.
        if (forecastArr.size < 8) {
            (findViewById<View>(R.id.linechartrainview) as RainChartView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.linechartrainview) as RainChartView).visibility = View.VISIBLE
            (findViewById<View>(R.id.linechartrainview) as RainChartView).setData(forecastArr)
        }
    }

    /**
     * 显示空气质量
     */
    @SuppressLint("SetTextI18n")
    private fun showAirQuality(value: Int, levelName: String?, levelRes: Int) {
        (findViewById<View>(R.id.tv_contaminate) as TextView).text = levelName+value
        // The label is the level name directly followed by the number, e.g. "良" and 75 give "良75".
        val imageView = findViewById<View>(R.id.iv_contaminate) as ImageView
        imageView.setImageResource(levelRes)
    }

    /**
     * 添加生活指数到列表
     */
    private fun addLiveIndex(obj: LifeIndex, itemIconRes: Int, bgRes: Int) {
        // The safe call means nothing is added while indexItems is null; onWeatherResult assigns a
        // fresh list before any call.
        indexItems?.add(ServiceCard(obj.getName(), obj.getStatus(), itemIconRes, bgRes,
            obj.getDesc()
        ))
    }

    /**
     * Replaced for each live-index entry; read by setupLiveIndex and by onIndexItemClick.
     */
    private var indexItems: MutableList<ServiceCard>? = null

    /**
     * 根据日期字符串显示日期，默认格式yyyy-MM-dd HH:mm:ss
     */
    @SuppressLint("SetTextI18n")
    private fun showDate(dateTime: String?, pattern: String = "yyyy-MM-dd HH:mm:ss") {
        // The parts are used as year, month and day, so month 3 and day 8 give "3月8日"; the two
        // lunar strings are joined into one label, and the weekday is derived from the raw string.
        val mCalendar = DateUtils.parse(dateTime, pattern)
        val parts = DateUtils.dateParts(mCalendar)
        val lunar = LunarUtil.lunarStrings(parts[0], parts[1], parts[2])

        (findViewById<View>(R.id.tv_month) as TextView).text = ""+parts[0] + "年" + parts[1] + "月"
        (findViewById<View>(R.id.tv_day_date) as TextView).text = parts[1].toString() + "月" + parts[2] + "日"
        (findViewById<View>(R.id.tv_lunarDay) as TextView).text = lunar[0] + lunar[1]
        (findViewById<View>(R.id.tv_update_time) as TextView).text = parts[1].toString() + "月" + parts[2] + "日 " + DateUtils.weekName(
            dateTime
        )
    }

}
