/*
 * Shows one city's weather page inside a parent HomeFragment. It asks WeatherViewModel for weather
 * by province, city and district, then renders whatever the LiveData delivers. Results flow
 * through observeData into the static bindWeatherData, which branches on the bundle's
 * weatherProvider ("hf" or "moji"). That method turns provider records into the shared
 * HourlyForecast, DailyForecast, ServiceCard and ItemStatus models and pushes them into views
 * through the small setters below. Mutable fields keep the last parsed data so click actions and
 * the 6/15-day toggle can reuse it. initData registers with EventBus and onDestroyView undoes
 * that.
 */
package com.privavio.uejeyxgha.weather

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.util.ActivityStyler
import app.base.util.CacheManager
import app.base.util.CityManager
import app.base.util.ClickBinder
import app.base.util.DateUtils
import app.base.util.DimensionUtils
import app.base.util.LogUtils
import app.base.util.WeatherUtils
import app.base.util.MmkvUtils
import app.base.util.NetworkUtils
import app.base.util.PollutionLevelMapper
import app.base.util.ScreenUtils
import app.base.util.ScrollSyncHelper
import app.base.util.ToastHelper
import core.ext.util.setAirLevelColor
import com.quanenix.app.memorial.ui.LunarUtil
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import app.ui.dialog.LoadingDialog
import app.ui.dialog.TipDialog
import app.ui.web.WebLauncher
import com.app.viewmodel.WeatherViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.bxaeexd.circlebar.HourlyScrollView
import com.privavio.uejeyxgha.bxaeexd.circlebar.HourlyWeatherChartView
import com.privavio.uejeyxgha.bxaeexd.circlebar.MoonSunView
import com.privavio.uejeyxgha.bxaeexd.circlebar.SunArcView
import com.privavio.uejeyxgha.bxaeexd.circlebar.TrendChartView
import com.privavio.uejeyxgha.zgywyc.BaseVmFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.syvanex.model.CityInfo2
import com.syvanex.model.DailyForecast
import com.syvanex.model.HourlyForecast
import com.syvanex.model.ItemStatus
import com.syvanex.model.HomeEvent
import com.syvanex.model.ServiceCard
import com.syvanex.model.WeatherInfo2
import com.weather.adapter.DailyForecastAdapter
import com.weather.adapter.HourlyForecastAdapter
import com.weather.adapter.ItemInfoAdapter
import com.widget.lockable.ForecastItemView
import com.widget.lockable.HomeScrollView
import com.widget.lockable.MarqueeTextView
import com.widget.lockable.Weather15DayView
import com.zenrotec.oieyueyxg.weather.AirQuality
import com.zenrotec.oieyueyxg.weather.AirQuality2
import com.zenrotec.oieyueyxg.weather.CurrentConditions
import com.zenrotec.oieyueyxg.weather.DailyForecast as ForecastDay
import com.zenrotec.oieyueyxg.weather.LifeIndex
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import com.zenrotec.oieyueyxg.weather.WeatherEntry
import com.zenrotec.oieyueyxg.weather.WeatherReport
import com.zenrotec.oieyueyxg.weather.WeatherResponse
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.fragment_weather.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Fields below are written by bindWeatherData and create. The setters, click handlers and
 * runWhenVisible actions read them, and they keep the last bound result until the next one
 * replaces it.
 */
class WeatherFragment : BaseVmFragment<WeatherViewModel>() {
    /**
     * Set to the user-visibility hint in setUserVisibleHint and to true after a bundle is bound.
     * loadWeather shows its loading dialog only while this is true.
     */
    var isRefreshing = false
    var alertShown = false
    /**
     * Air-quality block of the last hf report. It is set on every hf result, possibly to null.
     */
    var airQuality2: AirQuality2? = null
    /**
     * Adapter of the horizontal day list rv15Day. It is created in initData, and showFifteenDays
     * and showSixDays swap its data.
     */
    var adapter: DailyForecastAdapter? = null
    /**
     * Pollutant rows for the TrendChartView. updateAirQualityList clears and refills this same
     * list on each call.
     */
    val airIndexItems = ArrayList<ItemStatus>()
    var loadingDialog: LoadingDialog? = null
    /**
     * Cards for the life-index grid. It stays null until a result supplies indices, and while it
     * is null the add calls do nothing.
     */
    var lifeIndexItems: MutableList<ServiceCard>? = null
    /**
     * City name sent as the "city" request parameter.
     */
    var city2 = ""
    /**
     * City of this page. When it is null, refreshNetworkState shows the add-city panel instead of
     * loading.
     */
    var city: CityInfo2? = null
    var dataLoaded2 = false
    var currentWeather: WeatherReport? = null
    /**
     * Holds the province name from create and is sent as the "province" parameter.
     */
    var cityCode = ""
    /**
     * Current moji air reading, used for the AQI card.
     */
    var mojiAqi: AirQuality? = null
    /**
     * Last moji response. While it is non-null, taps on the day list open the detail action.
     */
    var mojiWeather: WeatherResponse? = null
    /**
     * District name sent as the "area" parameter.
     */
    var area = ""
    var selectedIndex = 0
    /**
     * Hourly rows shared by the hourly list and the 24-hour chart. Each result rebuilds it only
     * when the provider sends hourly data.
     */
    var hourlyForecasts: MutableList<HourlyForecast>? = null
    /**
     * Full day list from either provider. It holds all days the provider sends, whatever that
     * count is.
     */
    var forecast15Days: MutableList<DailyForecast>? = null
    /**
     * First six entries of forecast15Days, or all of them if there are fewer. The entries are the
     * same objects, and this list backs the collapsed day list.
     */
    var forecast6Days: MutableList<DailyForecast>? = null

    /**
     * Scroll threshold in pixels, set in initData to a third of the screen width.
     */
    private var itemWidth: Float = 0f
    /**
     * Records which side of itemWidth was last reported. True means scrollY was at most itemWidth,
     * so only crossings post events.
     */
    private var firstLoad = true
    /**
     * Guards observeData so the LiveData gets a single observer from this fragment.
     */
    private var isObserved = false
    private var mCityIndex = 0    //在城市管理中的位置

    companion object {
        /**
         * Renders one ViewModel result into the fragment's views. A null result only closes the
         * dialog, and an Exception swaps the content for the error panel. A WeatherBundle is
         * unpacked according to its weatherProvider, and any other value only closes the dialog.
         * Provider fields are mostly read with !! or fixed indexes, so a missing field or a short
         * list throws. The outer catch turns that into the same error panel, and views set before
         * the throw keep their new values.
         */
        @JvmStatic
        fun bindWeatherData(fragment: WeatherFragment, obj: Any?) {
            try {
                val loadingDialog: LoadingDialog? = fragment.loadingDialog
                // Dismissed before anything else so every outcome, including null and unknown
                // types, closes the dialog that loadWeather may have opened.
                loadingDialog?.dismiss()
                // A null result changes nothing else on screen.
                if (obj == null) {
                    return
                }
                // Error state. It hides the scrollable content, shows the error panel with its
                // background, image and service-error text, and offers the retry button, which
                // leads back to refreshNetworkState through onViewClicked.
                if (obj is Exception) {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .visibility = View.GONE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                        .visibility = View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                        .setBackgroundResource(R.mipmap.m621)
                    fragment.requireView().findViewById<ImageView>(R.id.iv_error)
                        .setImageResource(R.mipmap.m630)
                    fragment.requireView().findViewById<TextView>(R.id.tv_net_error)
                        .setText("服务异常，请稍后重试")
                    fragment.requireView().findViewById<TextView>(R.id.tv_try_again)
                        .visibility = View.VISIBLE
                    return
                } else if (obj is WeatherBundle) {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .visibility = View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                        .visibility = View.GONE
                    // Only a city flagged isDefault is saved through WeatherUtils.saveWeather. It
                    // is keyed by the most specific name present: district, else city, else
                    // province. For example, an empty district and city "A" save under "A".
                    fragment.city?.let { cityInfo ->
                        if (cityInfo.isDefault) {
                            WeatherUtils.saveWeather(obj, if (!TextUtils.isEmpty(cityInfo.district)) {
                                cityInfo.district
                            } else if (!TextUtils.isEmpty(cityInfo.city)) {
                                cityInfo.city
                            } else {
                                cityInfo.province
                            }, cityInfo.isLocation)
                        }
                    }
                    val weatherProvider = obj.weatherProvider
                    // The provider selects the parser. A provider other than "hf" or "moji" skips
                    // both branches but still reaches isRefreshing = true below.
                    val isHf = weatherProvider == "hf"

                    if (isHf) {
                        LogUtils.print("HF天气数据空气质量" + obj.hfData?.airquality?.toString())
                        // A bundle tagged hf without hfData is dropped here, before isRefreshing
                        // is set.
                        if (obj.hfData == null) {
                            return
                        }
                        val hfData = obj.hfData
                        // Kept on the fragment so later actions can read the raw report and its
                        // air quality.
                        fragment.currentWeather = hfData
                        fragment.airQuality2 = hfData?.airquality
                        // The city summary needs current conditions, but its range comes from the
                        // first daily forecast, converted with (F - 32) / 1.8 and truncated toward
                        // zero. A minimum of 30 and a maximum of 50 give "-1°～10°". The daily list
                        // and its first airAndPollen entry must also exist, or this throws.
                        if (obj.hfData?.currentconditions != null && !obj.hfData?.currentconditions!!.isEmpty()) {
                            val currentconditions: CurrentConditions =
                                obj.hfData?.currentconditions?.get(0)!!
                            val weatherIcon = currentconditions.weatherIcon
                            // Daily temperatures arrive in Fahrenheit and are shown in Celsius
                            val temperature =
                                "${((obj.hfData?.forecastsDaily!!.dailyForecasts!![0].temperature!!.minimum!!.value
                                    - 32.0) / 1.8).toInt()}°～${((obj.hfData?.forecastsDaily!!.dailyForecasts!![0].temperature!!.maximum!!.value
                                    - 32.0) / 1.8).toInt()}°"
                            val weatherText = obj.hfData?.currentconditions?.get(0)!!.weatherText
                            // Type 1 marks the hf source in CityInfo2. The air value is day one's
                            // first airAndPollen value, and an empty string is stored as the
                            // current temperature.
                            fragment.updateWeatherInfo(
                                1,
                                weatherIcon,
                                temperature,
                                weatherText,
                                obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value,
                                ""
                            )
                        }
                        // AQI card. If airQuality2 exists but its index is null, the number text
                        // reads "null" while the level lookups use 0.
                        if (fragment.airQuality2 != null) {
                            fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                .visibility = View.VISIBLE
                            val airNum = fragment.airQuality2?.index.toString()
                            val index = fragment.airQuality2?.index ?: 0
                            val levelIconRes =
                                PollutionLevelMapper.getLevelIconRes(WeatherUtils.aqiLevel(index))
                            val levelLabelRes =
                                PollutionLevelMapper.getLevelLabelRes(WeatherUtils.aqiLevel(index))
                            fragment.updateAirQuality(airNum,
                                levelIconRes,
                                levelLabelRes,
                                WeatherUtils.aqiLevel(index),
                                WeatherUtils.airAdvice(index))
                            // The level text also goes into the tv_contaminate badge, through the
                            // Int overload of setAirQualityText.
                            fragment.setAirQualityText(index,
                                WeatherUtils.aqiLevel(index),
                                PollutionLevelMapper.getLevelBgRes(WeatherUtils.aqiLevel(index)))
                        } else {
                            fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                .visibility = View.GONE
                        }
                        // Headline source. Without alerts, the forecast headline is shown and the
                        // alert badge hidden. With alerts, only the first area text of the first
                        // alert is used, for both headline and badge. An alert with no areas falls
                        // back to the forecast headline.
                        if (obj.hfData?.alerts == null || obj.hfData?.alerts!!.isEmpty()) {
                            val headline = obj.hfData?.forecastsDaily?.headline?.text
                            fragment.setHeadline(headline)
                            fragment.requireView().findViewById<TextView>(R.id.tv_weather_alert)
                                .visibility = View.GONE
                        } else {
                            val area = obj.hfData?.alerts!![0].area
                            if (area == null || area.isEmpty()) {
                                val headline2 = obj.hfData?.forecastsDaily?.headline?.text
                                fragment.setHeadline(headline2)
                                fragment.requireView().findViewById<TextView>(R.id.tv_weather_alert)
                                    .visibility = View.GONE
                            } else {
                                fragment.setHeadline(area[0].text)
                                fragment.requireView()
                                    .findViewById<TextView>(R.id.tv_weather_alert)
                                    .visibility = View.VISIBLE
                                fragment.requireView()
                                    .findViewById<TextView>(R.id.tv_weather_alert)
                                    .setText(area[0].text)
                            }
                        }
                        // Rebuilt from scratch so old hours never mix with new ones. An absent or
                        // empty hourly list leaves the previous list and chart as they were.
                        if (obj.hfData?.forecastsHourly != null) {
                            if (!obj.hfData?.forecastsHourly!!.isEmpty()) {
                                fragment.hourlyForecasts = ArrayList()
                                for (entry in obj.hfData?.forecastsHourly!!) {
                                    val hourly = HourlyForecast()
                                    // ISO timestamps with an offset are cut down to the two-digit
                                    // hour, the form shown under each hourly item.
                                    hourly.time = DateUtils.dateToStr(
                                        DateUtils.strToDate(entry.dateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH")
                                    // Kept as a double here, and setupHourlyView truncates it.
                                    // 59°F becomes 15.0 here and 15 on the chart.
                                    hourly.tem = (entry.temperature?.value!! - 32.0) / 1.8
                                    hourly.weather = entry.iconPhrase
                                    // The wind speed is truncated to an Int before
                                    // windSpeedToLevel maps it. The level is stored as a string
                                    // that setupHourlyView parses back with toInt.
                                    hourly.windLevel = PollutionLevelMapper.windSpeedToLevel(
                                        entry.wind?.speed?.value!!.toInt()).toString()
                                    hourly.windDirection = entry.wind?.direction?.localized
                                    hourly.weatherIcon = entry.weatherIcon
                                    // Type 1 tells setupHourlyView to pick icons with hfIconRes.
                                    // Moji items use 2 and get weatherIconRes.
                                    hourly.type = 1
                                    fragment.hourlyForecasts!!.add(hourly)
                                }
                                // Called once after the whole list is built, so the list and chart
                                // are bound a single time per result.
                                fragment.setupHourlyView()
                            }
                        }
                        // Index 0 is today and index 1 tomorrow, so at least two daily forecasts
                        // are needed. With only one, the [1] reads throw and the catch shows the
                        // error panel.
                        if (obj.hfData?.forecastsDaily?.dailyForecasts != null) {
                            if (!obj.hfData?.forecastsDaily?.dailyForecasts!!.isEmpty()) {
                                val sun = obj.hfData?.forecastsDaily?.dailyForecasts!![0].sun
                                // Rise and set times use the same offset pattern and are shown as
                                // "HH:mm".
                                val sunrise = DateUtils.dateToStr(
                                    DateUtils.strToDate(sun?.rise, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH:mm")
                                fragment.setSunriseTime(sunrise)
                                val sun1 = obj.hfData?.forecastsDaily?.dailyForecasts!![0].sun
                                val sunset = DateUtils.dateToStr(
                                    DateUtils.strToDate(sun1?.set, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH:mm")
                                fragment.setSunsetTime(sunset)
                                // Today's and tomorrow's text and icons come from the day half of
                                // forecasts 0 and 1, and hfIconRes maps the hf icon number to a
                                // drawable.
                                fragment.setTodayWeather(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![0].day?.iconPhrase)
                                fragment.setTomorrowWeather(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![1].day?.iconPhrase)
                                fragment.setTodayIcon(WeatherUtils.hfIconRes(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![0].day?.icon!!))
                                fragment.setTomorrowIcon(WeatherUtils.hfIconRes(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![1].day?.icon!!))
                                // Today's extremes get the labels 最低 and 最高. A minimum of 41°F
                                // shows "最低5°".
                                val minToday =
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!!
                                fragment.setTempMin(StringBuilder().append("最低")
                                    .append(((minToday - 32.0) / 1.8).toInt()).append('°').toString())
                                val maxToday =
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!!
                                fragment.setTempMax(StringBuilder().append("最高")
                                    .append(((maxToday - 32.0) / 1.8).toInt()).append('°').toString())
                                val minTomorrow =
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.minimum?.value!!
                                val maxTomorrow =
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![1].temperature?.maximum?.value!!
                                // Tomorrow shows as "min°/max°". For example, 32 and 68°F give
                                // "0°/20°".
                                fragment.setTomorrowTemp(
                                    "${((minTomorrow - 32.0) / 1.8).toInt()}°/${((maxTomorrow - 32.0) / 1.8).toInt()}°")
                                // The day list is built only inside these checks. When today's
                                // airAndPollen is missing or empty, the air labels, day list and
                                // trend chart keep their previous contents.
                                if (obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen != null) {
                                    if (!obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!!.isEmpty()) {
                                        val todayAir = WeatherUtils.aqiLevel(
                                            obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value)
                                        fragment.setTodayAir(todayAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherUtils.aqiLevel(
                                                obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value)))
                                        val tomorrowAir = WeatherUtils.aqiLevel(
                                            obj.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value)
                                        fragment.setTomorrowAir(tomorrowAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherUtils.aqiLevel(
                                                obj.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value)))
                                        // hf fills this list, so the section titles switch to
                                        // their 10-day wording. The field keeps its 15-day name
                                        // whatever the count.
                                        fragment.forecast15Days = ArrayList()
                                        fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title)
                                            .setText("10日预报")
                                        fragment.requireView().findViewById<TextView>(R.id.tv_15day_list_title)
                                            .setText("查看10天天气")
                                        // One DailyForecast per hf day. Every day must carry min
                                        // and max temperature, day and night icons, a day wind
                                        // speed and at least one airAndPollen value, or the loop
                                        // throws. The day temperature is the maximum and the night
                                        // temperature the minimum.
                                        for (bean in obj.hfData?.forecastsDaily?.dailyForecasts!!) {
                                            val dailyForecast = DailyForecast()
                                            dailyForecast.time = bean.date
                                            dailyForecast.weekDay = DateUtils.getWeekDay(bean.date)
                                            dailyForecast.weatherText1 = bean.day?.iconPhrase
                                            dailyForecast.weatherText2 = bean.night?.iconPhrase
                                            dailyForecast.tempDay =
                                                ((bean.temperature?.maximum?.value!! - 32.0) / 1.8).toInt()
                                            dailyForecast.tempNight =
                                                ((bean.temperature?.minimum?.value!! - 32.0) / 1.8).toInt()
                                            dailyForecast.windLevel = PollutionLevelMapper.windSpeedToLevel(
                                                bean.day?.wind?.speed?.value!!.toInt()).toString()
                                            dailyForecast.windDirection = bean.day?.wind?.direction?.localized
                                            dailyForecast.iconDay = bean.day?.icon!!
                                            dailyForecast.iconNight = bean.night?.icon!!
                                            dailyForecast.airLevel =
                                                WeatherUtils.aqiLevel(bean.airAndPollen!![0].value)
                                            dailyForecast.type = 1
                                            fragment.forecast15Days!!.add(dailyForecast)
                                        }
                                        // Copies at most six leading entries. Ten days give six,
                                        // and four days give all four.
                                        fragment.forecast6Days = ArrayList()
                                        for (dailyForecast in fragment.forecast15Days!!) {
                                            if (fragment.forecast6Days!!.size < 6) {
                                                fragment.forecast6Days!!.add(dailyForecast)
                                            }
                                        }
                                        // The trend chart gets the full list and two fixed line
                                        // colours. ScrollSyncHelper.bind is then given the chart
                                        // and rv15Day together, and showFifteenDays opens the page
                                        // on the expanded list.
                                        fragment.requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                            .setList(fragment.forecast15Days)
                                        fragment.requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                            .setLineColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
                                        ScrollSyncHelper.bind(
                                            fragment.requireView().findViewById<Weather15DayView>(R.id.weather15DayView),
                                            fragment.requireView().findViewById<RecyclerView>(R.id.rv15Day))
                                        fragment.showFifteenDays()
                                        fragment.clearViews()
                                    }
                                }
                            }
                        }
                        // The current temperature uses the metric value, truncated. A missing
                        // value is appended as null, giving "null°".
                        if (obj.hfData?.currentconditions != null) {
                            if (!obj.hfData?.currentconditions!!.isEmpty()) {
                                val temperature = obj.hfData?.currentconditions?.get(0)!!.temperature
                                val degrees = temperature?.metric?.value?.toInt()
                                fragment.setCityTemperature(StringBuilder().append(degrees).append('°').toString())
                                fragment.setCityWeatherText(obj.hfData?.currentconditions?.get(0)!!.weatherText)
                                // Publish time is the observation time reformatted as month, day
                                // and HH:mm, followed by 发布.
                                fragment.setPublishTime(DateUtils.dateToStr(DateUtils.strToDate(
                                    obj.hfData?.currentconditions?.get(0)!!.localObservationDateTime,
                                    "yyyy-MM-dd'T'HH:mm:ssXXX"), "MM月dd日 HH:mm") + "发布")
                                obj.hfData?.currentconditions?.get(0)!!.isDayTime
                                obj.hfData?.currentconditions?.get(0)!!.weatherIcon
                            }
                        }
                        // Life-index cards. Each listed id is passed to addWarning with its icon,
                        // and ids not listed are skipped. addWarning also drops entries not dated
                        // today, and the grid is rebuilt once after the loop.
                        if (obj.hfData?.indices != null) {
                            if (!obj.hfData?.indices!!.isEmpty()) {
                                fragment.lifeIndexItems = ArrayList()
                                for (indexItem in obj.hfData?.indices!!) {
                                    // Each known index id gets its own icon
                                    when (indexItem.id) {
                                        -2 -> fragment.addWarning(indexItem, R.mipmap.m538)
                                        23 -> fragment.addWarning(indexItem, R.mipmap.m505)
                                        25 -> fragment.addWarning(indexItem, R.mipmap.m403)
                                        29 -> fragment.addWarning(indexItem, R.mipmap.m415)
                                        40 -> fragment.addWarning(indexItem, R.mipmap.m580)
                                        11 -> fragment.addWarning(indexItem, R.mipmap.m581)
                                        12 -> fragment.addWarning(indexItem, R.mipmap.m585)
                                        13 -> fragment.addWarning(indexItem, R.mipmap.m527)
                                    }
                                }
                                fragment.setupLiveIndexList()
                            }
                        }
                    } else if (weatherProvider == "moji") {
                        // The moji branch follows the hf one, but its values arrive as strings
                        // parsed on the spot. Forecast index 1 feeds the today fields and index 2
                        // the tomorrow fields.
                        LogUtils.print("MJ天气数据空气质量" + obj.mojiData?.aqi?.toString())
                        if (obj.mojiData == null) {
                            return
                        }
                        val mojiData = obj.mojiData
                        fragment.mojiWeather = mojiData
                        fragment.mojiAqi = mojiData?.aqi
                        // city must be non-null here. For the located city, the whole moji
                        // response is cached as JSON under "mojiData".
                        if (fragment.city!!.isLocation) {
                            CacheManager.put("mojiData", Gson().toJson(fragment.mojiWeather))
                        }
                        // When at least two cities are saved and the second one's display name
                        // (district, else city, else province) equals this page's, the response is
                        // also cached under "secondMojiData". Both names use the same fallback and
                        // are compared as plain strings, so district "B" on both sides matches.
                        val size = CityManager.loadCities().size
                        if (size >= 2) {
                            val district = if (!TextUtils.isEmpty(CityManager.loadCities()[1].district)) {
                                CityManager.loadCities()[1].district
                            } else if (!TextUtils.isEmpty(CityManager.loadCities()[1].city)) {
                                CityManager.loadCities()[1].city
                            } else {
                                CityManager.loadCities()[1].province ?: ""
                            }
                            val district1 = if (!TextUtils.isEmpty(fragment.city!!.district)) {
                                fragment.city!!.district
                            } else if (!TextUtils.isEmpty(fragment.city!!.city)) {
                                fragment.city!!.city
                            } else {
                                fragment.city!!.province ?: ""
                            }
                            if (district == district1) {
                                CacheManager.put("secondMojiData", Gson().toJson(fragment.mojiWeather))
                            }
                        }
                        if (obj.mojiData?.forecast != null) {
                            if (!obj.mojiData?.forecast!!.isEmpty()) {
                                // Needs at least three forecast entries, because indexes 1 and 2
                                // are read. condition.icon, tempDay and tempNight must parse as
                                // integers.
                                val icon = obj.mojiData?.condition?.icon!!.toInt()
                                // The range is ordered by value, not by day or night. Night "22"
                                // and day "18" give "18~22°".
                                val tempRange = StringBuilder()
                                    .append(Math.min(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('~')
                                    .append(Math.max(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('°').toString()
                                val condition = obj.mojiData?.condition?.condition
                                // Air value for the city summary. getOrNull falls back to 0 when
                                // there is no second entry.
                                val aqiValue = obj.mojiData?.aqiForecast?.getOrNull(1)?.value ?: 0
                                val temp = obj.mojiData?.condition?.temp
                                fragment.updateWeatherInfo(2, icon, tempRange, condition, aqiValue, temp)
                                // The same index-1 record drives both the sun arc and the moon/sun
                                // view.
                                fragment.updateMoonSun(obj.mojiData?.forecast!![1])
                                fragment.setMoonSunIos(obj.mojiData?.forecast!![1])
                                // The full forecast is passed, so entry 0 is counted too when the
                                // drop and rain days are tallied.
                                fragment.updateTempDropAndRainDays(
                                    obj.mojiData!!.forecast as MutableList<ForecastDay>)
                                // The condition's update time feeds the lunar date and update
                                // labels. An empty value hides them.
                                fragment.updateLunarDate(obj.mojiData!!.condition!!.updatetime)
                                fragment.setTodayWeather(obj.mojiData?.forecast!![1].conditionDay)
                                fragment.setTomorrowWeather(obj.mojiData?.forecast!![2].conditionDay)
                                fragment.setTodayIcon(WeatherUtils.weatherIconRes(
                                    obj.mojiData?.forecast!![1].conditionIdDay!!.toInt()))
                                fragment.setTomorrowIcon(WeatherUtils.weatherIconRes(
                                    obj.mojiData?.forecast!![2].conditionIdDay!!.toInt()))
                                // The min and max labels use the same value ordering as the range
                                // above.
                                fragment.setTempMin(StringBuilder().append("最低")
                                    .append(Math.min(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('°').toString())
                                fragment.setTempMax(StringBuilder().append("最高")
                                    .append(Math.max(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('°').toString())
                                // Tomorrow uses index 2 with the same ordering. Night "15" and day
                                // "23" give "15°/23°".
                                fragment.setTomorrowTemp(StringBuilder()
                                    .append(Math.min(obj.mojiData?.forecast!![2].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![2].tempDay!!.toInt()))
                                    .append("°/")
                                    .append(Math.max(obj.mojiData?.forecast!![2].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![2].tempDay!!.toInt()))
                                    .append('°').toString())
                                // The today and tomorrow air labels read aqiForecast[1] and [2],
                                // but only when at least five entries exist. Otherwise both labels
                                // are hidden.
                                if (obj.mojiData?.aqiForecast != null) {
                                    if (obj.mojiData?.aqiForecast!!.size >= 5) {
                                        val todayAir = WeatherUtils.aqiLevel(obj.mojiData?.aqiForecast!![1].value)
                                        fragment.setTodayAir(todayAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherUtils.aqiLevel(
                                                obj.mojiData?.aqiForecast!![1].value)))
                                        val tomorrowAir = WeatherUtils.aqiLevel(obj.mojiData?.aqiForecast!![2].value)
                                        fragment.setTomorrowAir(tomorrowAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherUtils.aqiLevel(
                                                obj.mojiData?.aqiForecast!![2].value)))
                                    } else {
                                        fragment.requireView().findViewById<TextView>(R.id.tv_today_air)
                                            .visibility = View.GONE
                                        fragment.requireView().findViewById<TextView>(R.id.tv_tomorrow_air)
                                            .visibility = View.GONE
                                    }
                                } else {
                                    fragment.requireView().findViewById<TextView>(R.id.tv_today_air)
                                        .visibility = View.GONE
                                    fragment.requireView().findViewById<TextView>(R.id.tv_tomorrow_air)
                                        .visibility = View.GONE
                                }
                                // moji supplies this list, so the 15-day wording is restored here.
                                // This overwrites any 10-day titles left by an earlier hf result
                                // on the same page.
                                fragment.forecast15Days = ArrayList()
                                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title)
                                    .setText("15日预报")
                                fragment.requireView().findViewById<TextView>(R.id.tv_15day_list_title)
                                    .setText("查看15天天气")
                                // Every forecast entry, index 0 included, becomes a list item.
                                // Empty temperature or icon strings become 0 instead of throwing,
                                // but non-numeric text still throws.
                                for (day in obj.mojiData?.forecast!!) {
                                    val dailyForecast = DailyForecast()
                                    dailyForecast.time = day.predictDate
                                    dailyForecast.weekDay = DateUtils.getWeekDay(day.predictDate)
                                    dailyForecast.weatherText1 = day.conditionDay
                                    dailyForecast.weatherText2 = day.conditionNight
                                    dailyForecast.tempDay =
                                        if (TextUtils.isEmpty(day.tempDay)) 0 else day.tempDay!!.toInt()
                                    dailyForecast.tempNight =
                                        if (TextUtils.isEmpty(day.tempNight)) 0 else day.tempNight!!.toInt()
                                    dailyForecast.windLevel = day.windLevelDay
                                    dailyForecast.windDirection = day.windDirDay
                                    dailyForecast.iconDay =
                                        if (TextUtils.isEmpty(day.conditionIdDay)) 0 else day.conditionIdDay!!.toInt()
                                    dailyForecast.iconNight =
                                        if (TextUtils.isEmpty(day.conditionIdNight)) 0 else day.conditionIdNight!!.toInt()
                                    // Type 2 records the moji source on the item, as type 1 does
                                    // for hf.
                                    dailyForecast.type = 2
                                    fragment.forecast15Days!!.add(dailyForecast)
                                }
                                // Same six-entry copy as in the hf branch.
                                fragment.forecast6Days = ArrayList()
                                for (dailyForecast in fragment.forecast15Days!!) {
                                    if (fragment.forecast6Days!!.size < 6) {
                                        fragment.forecast6Days!!.add(dailyForecast)
                                    }
                                }
                                fragment.requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                    .setList(fragment.forecast15Days)
                                fragment.requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                    .setLineColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
                                ScrollSyncHelper.bind(
                                    fragment.requireView().findViewById<Weather15DayView>(R.id.weather15DayView),
                                    fragment.requireView().findViewById<RecyclerView>(R.id.rv15Day))
                                fragment.showFifteenDays()
                                fragment.clearViews()
                            }
                        }
                        // The AQI card uses the current moji reading, and its value must be an
                        // integer string. "75" shows 75 with aqiLevel(75), while "75.5" throws and
                        // lands in the catch.
                        if (fragment.mojiAqi != null) {
                            if (!TextUtils.isEmpty(fragment.mojiAqi?.value)) {
                                fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                    .visibility = View.VISIBLE
                                val airNum = fragment.mojiAqi?.value!!
                                val levelIconRes = PollutionLevelMapper.getLevelIconRes(
                                    WeatherUtils.aqiLevel(fragment.mojiAqi!!.value!!.toInt()))
                                val levelLabelRes = PollutionLevelMapper.getLevelLabelRes(
                                    WeatherUtils.aqiLevel(fragment.mojiAqi!!.value!!.toInt()))
                                val levelText = WeatherUtils.aqiLevel(fragment.mojiAqi!!.value!!.toInt())
                                fragment.updateAirQuality(airNum, levelIconRes, levelLabelRes, levelText,
                                    WeatherUtils.airAdvice(fragment.mojiAqi!!.value!!.toInt()))
                                val index = fragment.mojiAqi!!.value!!.toInt()
                                val levelText2 = WeatherUtils.aqiLevel(fragment.mojiAqi!!.value!!.toInt())
                                fragment.setAirQualityText(index, levelText2,
                                    PollutionLevelMapper.getLevelBgRes(
                                        WeatherUtils.aqiLevel(fragment.mojiAqi!!.value!!.toInt())))
                            } else {
                                fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                    .visibility = View.GONE
                            }
                        } else {
                            fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                .visibility = View.GONE
                        }
                        // With an alert, its content becomes the headline and the badge shows the
                        // alert name plus 预警. A TipDialog with the city name and content also
                        // opens, on every result that carries an alert.
                        if (obj.mojiData?.alert != null && !obj.mojiData?.alert!!.isEmpty()) {
                            fragment.setHeadline(obj.mojiData?.alert!![0].content)
                            fragment.requireView().findViewById<TextView>(R.id.tv_weather_alert)
                                .visibility = View.VISIBLE
                            fragment.requireView().findViewById<TextView>(R.id.tv_weather_alert)
                                .setText(obj.mojiData?.alert!![0].name + "预警")
                            val activity: FragmentActivity = fragment.requireActivity()
                            // District first, then city, then province
                            val cityName = if (!TextUtils.isEmpty(fragment.city?.district)) {
                                fragment.city?.district
                            } else if (TextUtils.isEmpty(fragment.city?.city)) {
                                fragment.city?.province ?: ""
                            } else {
                                fragment.city?.city
                            }
                            val content = obj.mojiData?.alert!![0].content
                            TipDialog(activity, cityName ?: "", content ?: "").show()
                        } else {
                            // Without alerts, the condition tips serve as the headline and the
                            // badge is hidden.
                            val tips = fragment.mojiWeather?.condition?.tips
                            fragment.setHeadline(tips)
                            fragment.requireView().findViewById<TextView>(R.id.tv_weather_alert)
                                .visibility = View.GONE
                        }
                        // Humidity, UV, pressure and wind are each filled only when their source
                        // string is non-empty, so a missing value keeps the earlier text. Humidity
                        // "65" shows "65%" with humidityLevel(65).
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.humidity)) {
                            val humidityText = obj.mojiData?.condition?.humidity + "%"
                            fragment.setHumidityText(humidityText,
                                WeatherUtils.humidityLevel(obj.mojiData?.condition?.humidity!!.toInt()))
                        }
                        // The UV text and the sunscreen advice both come from the same uvi, parsed
                        // as an Int.
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.uvi)) {
                            val uvText = WeatherUtils.uvLevel(obj.mojiData?.condition?.uvi!!.toInt())
                            fragment.setZwxInfo(uvText,
                                WeatherUtils.sunscreenAdvice(obj.mojiData?.condition?.uvi!!.toInt()))
                        }
                        // Pressure goes to the String overload of setAirQualityText (tv_qy), not
                        // to the AQI badge. "1013" shows "1013 hpa" with pressureComfort(1013.0).
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.pressure)) {
                            val pressureText = obj.mojiData?.condition?.pressure + " hpa"
                            fragment.setAirQualityText(pressureText,
                                WeatherUtils.pressureComfort(obj.mojiData?.condition?.pressure!!.toDouble()))
                        }
                        // Wind needs both a direction and a level. The text is the direction, the
                        // level and 级 joined, and comfortLevel receives the level parsed as an
                        // Int.
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.windDir)) {
                            if (!TextUtils.isEmpty(obj.mojiData?.condition?.windLevel)) {
                                val windText = StringBuilder()
                                    .append(obj.mojiData?.condition?.windDir as Any?)
                                    .append(obj.mojiData?.condition?.windLevel as Any?)
                                    .append('级').toString()
                                fragment.setWindText(windText,
                                    WeatherUtils.comfortLevel(obj.mojiData?.condition?.windLevel!!.toInt()))
                            }
                        }
                        // Hourly rows are rebuilt as in the hf branch. Each hour's icon is iconDay
                        // or iconNight, chosen by WeatherUtils.isDaytime from the condition's
                        // sunrise and sunset and the entry's updatetime. An empty icon string
                        // becomes 0.
                        if (obj.mojiData?.hourly != null) {
                            if (!obj.mojiData?.hourly!!.isEmpty()) {
                                fragment.hourlyForecasts = ArrayList()
                                for (entry in obj.mojiData?.hourly!!) {
                                    val hourly = HourlyForecast()
                                    hourly.time = entry.hour
                                    // An empty temperature string becomes 0.0 rather than
                                    // throwing.
                                    hourly.tem = if (TextUtils.isEmpty(entry.temp)) 0.0 else entry.temp!!.toDouble()
                                    hourly.weather = entry.condition
                                    hourly.windLevel = entry.windlevel
                                    // windDir must be non-null. WeatherUtils.windDirection turns
                                    // it into the stored direction text.
                                    hourly.windDirection = WeatherUtils.windDirection(entry.windDir!!)
                                    val sunRise = obj.mojiData?.condition!!.sunRise
                                    if (WeatherUtils.isDaytime(sunRise, obj.mojiData?.condition!!.sunSet,
                                            entry.updatetime, "yyyy-MM-dd HH:mm:ss")) {
                                        hourly.weatherIcon =
                                            if (TextUtils.isEmpty(entry.iconDay)) 0 else entry.iconDay!!.toInt()
                                    } else {
                                        hourly.weatherIcon =
                                            if (TextUtils.isEmpty(entry.iconNight)) 0 else entry.iconNight!!.toInt()
                                    }
                                    hourly.type = 2
                                    fragment.hourlyForecasts!!.add(hourly)
                                }
                                fragment.setupHourlyView()
                                // The precipitation shown is the qpf of the first hourly entry
                                // only.
                                fragment.setPrecipitation(obj.mojiData?.hourly!![0].qpf)
                            }
                        }
                        // Sunrise and sunset come from the current condition and are reformatted
                        // to HH:mm. Empty values keep the old text.
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.sunRise)) {
                            val sunrise = DateUtils.dateToStr(DateUtils.strToDate(
                                obj.mojiData?.condition!!.sunRise, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
                            fragment.setSunriseTime(sunrise)
                        }
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.sunSet)) {
                            val sunset = DateUtils.dateToStr(DateUtils.strToDate(
                                obj.mojiData?.condition!!.sunSet, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
                            fragment.setSunsetTime(sunset)
                        }
                        // String concatenation turns a missing temp into "null°".
                        fragment.setCityTemperature(obj.mojiData?.condition?.temp + "°")
                        fragment.setCityWeatherText(obj.mojiData?.condition?.condition)
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.updatetime)) {
                            fragment.setPublishTime(DateUtils.dateToStr(DateUtils.strToDate(
                                obj.mojiData?.condition?.updatetime, "yyyy-MM-dd HH:mm:ss"),
                                "MM月dd日 HH:mm") + "发布")
                        }
                        if (!TextUtils.isEmpty(fragment.mojiWeather?.condition?.icon)) {
                            val sunRise = obj.mojiData?.condition!!.sunRise
                            val sunSet = obj.mojiData?.condition!!.sunSet
                            WeatherUtils.isDaytime(sunRise, sunSet,
                                obj.mojiData?.condition!!.updatetime, "yyyy-MM-dd HH:mm:ss")
                            fragment.mojiWeather?.condition?.icon!!.toInt()
                        }
                        // Each non-empty group in liveIndex replaces lifeIndexItems with a new
                        // list and rebuilds the grid. After the loop, the grid holds the cards of
                        // the last non-empty group in the map's iteration order.
                        if (obj.mojiData?.liveIndex != null) {
                            if (!obj.mojiData?.liveIndex!!.isEmpty()) {
                                for ((key, value) in obj.mojiData?.liveIndex!!) {
                                    if (!value.isEmpty()) {
                                        fragment.lifeIndexItems = ArrayList()
                                        for (indexItem in value) {
                                            // Each known index code gets its own icon pair
                                            when (indexItem.code) {
                                                5 -> fragment.addLiveIndex(indexItem, R.mipmap.m420, R.mipmap.m587)
                                                12 -> fragment.addLiveIndex(indexItem, R.mipmap.m403, R.mipmap.m515)
                                                14 -> fragment.addLiveIndex(indexItem, R.mipmap.m421, R.mipmap.m588)
                                                // Codes 18 and 32 use fixed card titles instead of
                                                // the index name. Code 28 fills the dedicated tv_dy
                                                // pair and adds no card, and unlisted codes are
                                                // skipped.
                                                18 -> fragment.lifeIndexItems?.add(ServiceCard("污染指数",
                                                    indexItem.status, R.mipmap.m423, R.mipmap.m597, indexItem.desc))
                                                26 -> fragment.addLiveIndex(indexItem, R.mipmap.m415, R.mipmap.m551)
                                                28 -> {
                                                    fragment.requireView().findViewById<TextView>(R.id.tv_dy)
                                                        .setText(indexItem.status)
                                                    fragment.requireView().findViewById<TextView>(R.id.tv_dy_detail)
                                                        .setText(indexItem.desc)
                                                }
                                                32 -> fragment.lifeIndexItems?.add(ServiceCard("过敏指数",
                                                    indexItem.status, R.mipmap.m401, R.mipmap.m504, indexItem.desc))
                                                20 -> fragment.addLiveIndex(indexItem, R.mipmap.m404, R.mipmap.m520)
                                                21 -> fragment.addLiveIndex(indexItem, R.mipmap.m422, R.mipmap.m589)
                                            }
                                        }
                                        fragment.setupLiveIndexList()
                                    }
                                }
                            }
                        }
                        // The pollutant chart is rebuilt on every moji result that gets this far.
                        // A null aqi yields six zero readings.
                        fragment.updateAirQualityList(obj.mojiData!!.aqi)
                    }
                    // Reached after either provider branch completes, or directly for an unknown
                    // provider. It lets loadWeather show its dialog on the next refresh.
                    fragment.isRefreshing = true
                    return
                }
                // Values that are neither null, Exception nor WeatherBundle end here after the
                // dialog was closed.
                return
            } catch (e: Exception) {
                // Any exception thrown while binding ends here, such as a failed !!, a short list
                // or a bad number. The dialog is closed again, and the error panel with the
                // service-error text and retry button replaces the content.
                fragment.loadingDialog?.dismiss()
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .visibility = View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                    .visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tv_net_error)
                    .text = "服务异常，请稍后重试"
                fragment.requireView().findViewById<TextView>(R.id.tv_try_again)
                    .visibility = View.VISIBLE
                return
            }
        }
        /**
         * Factory for one page. It stores the page index and city and copies the city's province,
         * city and district names into the three request fields. Each name is empty when city or
         * that name is null.
         */
        fun create(pageIndex: Int, city: CityInfo2?): WeatherFragment {
            val fragment = WeatherFragment()
            fragment.mCityIndex = pageIndex
            fragment.city = city
            // This province name is what loadWeather sends as "province".
            fragment.cityCode = city?.province ?: ""
            fragment.city2 = city?.city ?: ""
            fragment.area = city?.district ?: ""
            return fragment
        }
    }

    /**
     * A tap on a life-index card runs ShowIndexDialogAction for that grid position through
     * runWhenVisible.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        runWhenVisible(requireActivity(),
            ShowIndexDialogAction(this, position))
    }

    /**
     * Retry handler. It rechecks network and city, then reloads with the loading dialog allowed.
     */
    fun onViewClicked(view: View) {

        refreshNetworkState(true)
    }

    /**
     * Taps on the day list open detail only once a moji response has been stored. The tapped
     * position is not passed on.
     */
    private fun onListItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (mojiWeather!=null)
        runWhenVisible (requireActivity(),
            OpenDetailFromListAction(this)
        )
    }

    /**
     * Posts a HomeEvent only when scrollY crosses itemWidth, not on every scroll callback. With a
     * 1080 px screen the threshold is 360. Scrolling from 100 to 400 posts "scrollDown" once, and
     * coming back to 360 posts "scrollUp" once.
     */
    private fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (scrollY <= itemWidth) {
            if (!firstLoad) {
                EventBus.getDefault().post(HomeEvent(1, "scrollUp"))
                firstLoad = true
            }
        } else {
            if (firstLoad) {
                EventBus.getDefault().post(HomeEvent(1, "scrollDown"))
                firstLoad = false
            }
        }
    }

    /**
     * Closes the dialog in case the fragment goes away while a load still shows it.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }


    /**
     * Pairs with the registration in initData, so a destroyed view no longer receives HomeEvents.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        when {
            EventBus.getDefault().isRegistered(this) -> {
                EventBus.getDefault().unregister(this)
            }
        }
        clearViews()
    }


    /**
     * Home-level events delivered on the main thread. For "top" and "up", parentFragment must be a
     * HomeFragment, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: HomeEvent) {
        when (s.action) {

            "top" -> {
                // Scroll-to-top acts only while the top bar is visible. It resets the toolbar
                // alpha using the 170dp distance, jumps the content to the top and shows the
                // header again.
                if (requireView().findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as HomeFragment).updateToolbarAlpha(
                        DimensionUtils.dp(170f),
                        0
                    )
                    requireView().findViewById<HomeScrollView>(R.id.nestedScrollView)
                        .fullScroll(View.FOCUS_UP)
                    (parentFragment as HomeFragment).setHeaderHidden(false)
                }
            }

            "up" -> {
                val homeFragment = parentFragment as HomeFragment
                // Only the page whose city id equals the event code reacts. post defers the smooth
                // scroll until the view's queue runs, after the toolbar colour reset.
                if (s.code == city?.cityId) {
                    homeFragment.resetToolbarColor()
                    requireView().findViewById<HomeScrollView>(R.id.nestedScrollView)
                        .post {
                            scrollToTop()
                        }
                }
            }

            "visibility_visible" -> {
                // Both visibility events end in the same call, so the tabs stay hidden either way.
                hideTabs()
            }

            "visibility_gone" -> {
                hideTabs()
            }

        }
    }


    /**
     * Leaving the screen closes a visible loading dialog, and nothing here reopens it on resume.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing()) {
                loadingDialog!!.dismiss()
            }
        }
    }


    /**
     * The first load starts when the view is initialised. The dialog appears only if isRefreshing
     * is already true.
     */
    override fun initView() {
        refreshNetworkState(true)
    }

    override fun onResume() {
        super.onResume()
        // The MMKV flag "is_weather" is consumed once. It is reset before setupViewGroup runs on
        // fy_weather, so later resumes skip the setup until the flag is set again.
        if (MmkvUtils.getBoolean("is_weather")) {
            MmkvUtils.put("is_weather", false)
            requireActivity().setupViewGroup(requireView().findViewById<FrameLayout>(R.id.fy_weather))
        }
    }

    /**
     * isRefreshing mirrors user visibility, so a page that is not visible loads without popping a
     * loading dialog.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isRefreshing = isVisibleToUser
    }

    private fun setCityTemperature(temperature: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = temperature

    }

    /**
     * Today's weather text also fills the current-weather spot.
     */
    private fun setTodayWeather(weather: String?) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = weather
        requireView().findViewById<TextView>(R.id.tv_now_weather).text = weather

    }

    /**
     * Int overload for the AQI badge. Only the level text is written into tv_contaminate.
     */
    @SuppressLint("SetTextI18n")
    private fun setAirQualityText(value: Int, text: String, level: Int) {
        requireView().findViewById<TextView>(R.id.tv_contaminate).text = text

    }

    private fun setTomorrowWeather(weather: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = weather

    }

    /**
     * The tint comes from the label resource passed as level, through setAirLevelColor.
     */
    private fun setTomorrowAir(text: String, level: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).text = text
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).setAirLevelColor(level)


    }

    private fun setTodayAir(text: String, level: Int) {
        requireView().findViewById<TextView>(R.id.tv_today_air).text = text
        requireView().findViewById<TextView>(R.id.tv_today_air).setAirLevelColor(level)

    }

    /**
     * The same icon goes to the today row and the current-weather image.
     */
    private fun setTodayIcon(icon: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(icon)
        requireView().findViewById<ImageView>(R.id.iv_now_weather).setImageResource(icon)

    }

    /**
     * Builds a fresh adapter and horizontal layout manager on every call, then hands
     * hourlyForecasts to the list and a converted copy to the 24-hour chart. hourlyForecasts must
     * be set first, and every windLevel must be an integer string.
     */
    private fun setupHourlyView() {
        val mHourlyAdapter = HourlyForecastAdapter()
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).adapter = mHourlyAdapter
        mHourlyAdapter.setNewData(hourlyForecasts)
        // Convert the hourly forecast into the items drawn by the 24-hour chart
        val weatherList = hourlyForecasts!!.map {
            WeatherInfo2().apply {
                weather = it.weather
                // The item's type selects the icon table: 1 uses hfIconRes and any other value
                // uses weatherIconRes.
                icon = if (it.type == 1) WeatherUtils.hfIconRes(it.weatherIcon) else WeatherUtils.weatherIconRes(it.weatherIcon)
                // Truncated toward zero, so 15.9 becomes 15 and -0.5 becomes 0.
                temperature = it.tem.toInt()
                tempStamp = it.time
                windLevel = it.windLevel!!.toInt()
            }
        } as ArrayList<WeatherInfo2>


        // The scroll view is given the chart before the chart receives its items.
        requireView().findViewById<HourlyScrollView>(R.id.indexHorizontalScrollView)
            .setToday24HourView(requireView().findViewById(R.id.today24Hour))
        requireView().findViewById<HourlyWeatherChartView>(R.id.today24Hour)
            .setHourItems(weatherList)
    }


    /**
     * Both Int arguments are mipmap resources stored as the card's two images, in the order the
     * caller gives them. When lifeIndexItems is null, nothing is added.
     */
    private fun addLiveIndex(index: LifeIndex, level: Int, type: Int) {
        lifeIndexItems?.add(ServiceCard(index.name, index.status, level, type, index.desc))
    }

    /**
     * Smooth scroll used by the "up" event. The "top" event and the back button jump with
     * fullScroll instead.
     */
    private fun scrollToTop() {
        requireView().findViewById<HomeScrollView>(R.id.nestedScrollView).smoothScrollTo(0, 0)
    }


    /**
     * Expands the day list. ShowFifteenDaysHook runs through runWhenVisible, the label switches to
     * the collapse text, the adapter gets forecast15Days and the up arrow replaces the down arrow.
     */
    private fun showFifteenDays() {
        runWhenVisible(requireActivity(), ShowFifteenDaysHook)
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "收起15天天气"
        adapter?.setNewData(forecast15Days)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    /**
     * Reverse of showFifteenDays. It restores the 15-day prompt text, loads forecast6Days and
     * shows the down arrow.
     */
    private fun showSixDays() {
        runWhenVisible(requireActivity(), ShowSixDaysHook)
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "查看15天天气"
        adapter?.setNewData(forecast6Days)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    /**
     * Four-column grid. A new ItemInfoAdapter is made on every call with the current
     * lifeIndexItems, and its taps go to onItemClick.
     */
    private fun setupLiveIndexList() {

        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        val mRecordAdapter = ItemInfoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = mRecordAdapter
        mRecordAdapter.setNewData(lifeIndexItems)
        mRecordAdapter.setOnItemClickListener { listAdapter, itemView, pos ->
            onItemClick(listAdapter, itemView, pos)
        }
    }

    /**
     * Back-to-top button. It takes the same steps as the "top" event, but without the top-bar
     * visibility check.
     */
    private fun onBackToTopClick(view: View) {
        val maxScrollDistance = DimensionUtils.dp(170f)
        (parentFragment as HomeFragment).updateToolbarAlpha(maxScrollDistance, 0)

        // 滚动到顶部
        requireView().findViewById<HomeScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)

        (parentFragment as HomeFragment).setHeaderHidden(false)
    }

    /**
     * Taps on chart days open detail without passing on the tapped index or item.
     */
    private fun onForecastItemClick(view: ForecastItemView, index: Int, item: DailyForecast) {
        runWhenVisible(requireActivity(),OpenDetailFromChartAction(this))
    }


    /**
     * Wires the page once its layout exists. It uses synthetic view properties from
     * fragment_weather, so those views must already be inflated.
     */
    override fun initData() {
        // Marks the weather screen in CacheManager under "is_weather".
        CacheManager.put("is_weather", true)
        // Checked first so a repeated call does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ActivityStyler.setupTopBar(activity!!, rl_info_top_bar)
        // Threshold for onScrollChange: a third of the screen width, so 1080 px gives 360.
        itemWidth = ScreenUtils.getScreenWidth(requireActivity()).toFloat() / 3
        nestedScrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        // Created here, before any result arrives, so showFifteenDays and showSixDays have an
        // adapter to fill.
        adapter = DailyForecastAdapter()
        rv15Day.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        rv15Day.adapter = adapter
        adapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onListItemClick(adapter, view, position);
        }

        // Each tile's click runs its action through runWhenVisible with this fragment, and the
        // action reads the stored weather fields.
        ClickBinder.bindClick(tv_future_detail, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), OpenFutureDetailAction(this@WeatherFragment))
            }
        })
        ClickBinder.bindClick(cl_home_top, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), OpenDetailFromTopAction(this@WeatherFragment))
            }
        })

        ClickBinder.bindClick(hr_air, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), OpenDetailFromHourlyAction(this@WeatherFragment))
            }
        })

        weather15DayView.setOnWeatherItemClickListener { item: ForecastItemView, position: Int, e: DailyForecast ->
            onForecastItemClick(item, position, e);
        }
        ClickBinder.bindClick(rl_air_quality_all, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), OpenAirQualityAction(this@WeatherFragment))
            }
        })

        ClickBinder.bindClick(tv_trend, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), ShowTrendTabAction(this@WeatherFragment))
            }
        })
        ClickBinder.bindClick(tv_list, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), ShowListTabAction(this@WeatherFragment))
            }
        })

        // Toggles by label text. Only the exact 15-day prompt expands the list, and any other
        // text, such as the collapse label, collapses it to six days.
        ClickBinder.bindClick(tv_15day_list_title, object : ClickBinder.Callback {
            override fun onClick() {
                if ( tv_15day_list_title.text=="查看15天天气"){
                    showFifteenDays()
                }else{
                    showSixDays()
                }
            }
        })
        ClickBinder.bindClick(iv_15day_down, object : ClickBinder.Callback {
            override fun onClick() {
                showFifteenDays()
            }
        })
        ClickBinder.bindClick(iv_15day_up, object : ClickBinder.Callback {
            override fun onClick() {
                showSixDays()
            }
        })

        // Pull-to-refresh goes through RefreshAction with the layout. Load-more does nothing.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                runWhenVisible(requireActivity(), RefreshAction(this@WeatherFragment, refreshLayout))
            }
        })
        // Retry button on the error panel.
        tv_try_again.setOnClickListener(this::onViewClicked)


        // The tabs start hidden, and both visibility events keep them hidden.
        hideTabs()
        iv_info_back.setOnClickListener(this::onBackToTopClick)
        // Underlined because the text acts as a link, and a click opens a page through
        // WebLauncher.
        tv_beian.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickBinder.bindClick(tv_beian, object : ClickBinder.Callback {
            override fun onClick() {
                WebLauncher.openWebPage(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统")
            }
        })

    }

    /**
     * Fills the main AQI card: number, background, level text and advice. Callers pass the level
     * icon as rlAirQualityBg, the level label resource as colorResId and the advice text as
     * ic_hourBg, and that label resource tints both number and level.
     */
    fun updateAirQuality(
        tvAirQualityText: String,
        rlAirQualityBg: Int,
        colorResId: Int,
        tvAirQualityDetail: String,
        ic_hourBg: String
    ) {
        tv_air_quality.text = tvAirQualityText
        rl_air_quality.setBackgroundResource( rlAirQualityBg)
        tv_air_quality.setAirLevelColor( colorResId)
        tv_air_quality_detail.setText(tvAirQualityDetail)
        tv_air_quality_detail.setAirLevelColor(colorResId)
        tv_air_quality_tip.setText(ic_hourBg)
    }

    /**
     * Trend tab. It highlights tv_trend, shows the chart and hides the list container, and
     * selectListTab does the reverse.
     */
    fun showTrendTab() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(R.drawable.tab_selected_bg)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(0)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    // 更新日出日落月出月落
    fun updateMoonSun(model: ForecastDay) {
        requireView().findViewById<SunArcView>(R.id.view_sun).setMoonSun(model)
    }

    // 更新空气质量
    fun updateAirQualityList(model: AirQuality?) {
        // Cleared first so each call rebuilds the six pollutant rows instead of appending to them.
        airIndexItems.clear()
        // Each reading is parsed as a double and truncated, so "35.7" gives 35. An empty or null
        // string gives 0, as does a null model. Each pollutant is graded by its own WeatherUtils
        // level function.
        airIndexItems.add(
            ItemStatus(
                "PM2.5",
                "细颗粒物",
                if (TextUtils.isEmpty(model?.pm25C)) 0 else model?.pm25C!!.toDouble().toInt(),
                WeatherUtils.aqiLevelShort(
                    if (TextUtils.isEmpty(model?.pm25C)) 0 else model?.pm25C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "PM10",
                "粗颗粒物",
                if (TextUtils.isEmpty(model?.pm10C)) 0 else model?.pm10C!!.toDouble().toInt(),
                WeatherUtils.aqiLevelMid(
                    if (TextUtils.isEmpty(model?.pm10C)) 0 else model?.pm10C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "SO2",
                "二氧化硫",
                if (TextUtils.isEmpty(model?.so2C)) 0 else model?.so2C!!.toDouble().toInt(),
                WeatherUtils.aqiLevelWide(
                    if (TextUtils.isEmpty(model?.so2C)) 0 else model?.so2C!!.toDouble().toInt()
                )
            )
        )

        airIndexItems.add(
            ItemStatus(
                "NO2",
                "二氧化氮",
                if (TextUtils.isEmpty(model?.no2C)) 0 else model?.no2C!!.toDouble().toInt(),
                WeatherUtils.aqiLevelHigh(
                    if (TextUtils.isEmpty(model?.no2C)) 0 else model?.no2C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "O3",
                "臭氧",
                if (TextUtils.isEmpty(model?.o3C)) 0 else model?.o3C!!.toDouble().toInt(),
                WeatherUtils.aqiLevelNarrow(
                    if (TextUtils.isEmpty(model?.o3C)) 0 else model?.o3C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "CO",
                "一氧化碳",
                if (TextUtils.isEmpty(model?.coC)) 0 else model?.coC!!.toDouble().toInt(),
                WeatherUtils.lowLevel(
                    if (TextUtils.isEmpty(model?.coC)) 0 else model?.coC!!.toDouble().toInt()
                )
            )
        )
        // The chart receives the same list object that the next call clears and refills.
        requireView().findViewById<TrendChartView>(R.id.todayAriView).setData(airIndexItems)
    }

    /**
     * Counts temperature-drop days and rainy days in the forecast, writes the two tile labels and
     * binds each tile to an action that receives its count and matching days.
     */
    fun updateTempDropAndRainDays(list: List<ForecastDay>) {
        // 排序
        val sorted = list.sorted()

        // sorted() uses ForecastDay's own ordering. These references carry the results into the
        // click actions below.
        val jwqs = AtomicReference<MutableList<ForecastDay>?>(ArrayList())
        val wysj = AtomicReference<MutableList<ForecastDay>?>(ArrayList())
        val jwqtianshu = AtomicReference<Int?>(0)
        val ywtianshu = AtomicReference<Int?>(0)
        var preTemp:ForecastDay? = null
        for (temp in sorted) {
            preTemp?.let {
                // A drop is a day whose tempDay is at least 3 below the previous sorted entry's.
                // 20 then 17 counts, while 20 then 18 does not. The first entry is never counted,
                // because preTemp is still null.
                if (it.tempDay!!.toInt() - temp.tempDay!!.toInt() >= 3) {
                    jwqs.get()?.add(temp)
                    jwqtianshu.set((jwqtianshu.get() ?: 0) + 1)
                }
            }
            // A day counts as rainy when conditionDay contains 雨, independent of the temperature
            // test.
            if (temp.conditionDay!!.contains("雨")) {
                wysj.get()?.add(temp)
                ywtianshu.set((ywtianshu.get() ?: 0) + 1)
            }

            preTemp = temp
        }

        // Two drops and four rain days show "2天降温" and "4天有雨".
        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text = jwqtianshu.get().toString() + "天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = ywtianshu.get().toString() + "天有雨"
        // Each call binds new handlers that capture this call's counts and lists.
        ClickBinder.bindClick(requireView().findViewById<RelativeLayout>(R.id.rl_jwqs), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), DropDaysAction(jwqtianshu,this@WeatherFragment,jwqs))
            }
        })
        ClickBinder.bindClick(requireView().findViewById<RelativeLayout>(R.id.rl_jsqs), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), RainDaysAction(ywtianshu,this@WeatherFragment, wysj))
            }
        })
    }

    fun setZwxInfo(zwx:String, hint:String) {
        requireView().findViewById<TextView>(R.id.tv_zwx).text = zwx
        requireView().findViewById<TextView>(R.id.tv_zwx_detail).text = hint
    }

    /**
     * Null or empty input hides the lunar label and both update-time labels. Otherwise all three
     * are shown and filled from the same timestamp.
     */
    fun updateLunarDate(str: String?) {
        if(str.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_lunarDay).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_update_time).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_update_time_shzs).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_lunarDay).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_update_time).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_update_time_shzs).visibility = View.VISIBLE
            str.run {
                // dateParts gives three numbers that go in order to LunarUtil.lunarStrings. The
                // second and third are also shown with 月 and 日.
                val date = DateUtils.dateParts(DateUtils.parse(str, "yyyy-MM-dd HH:mm:ss"))

                // The first two lunar strings are joined without a separator.
                val lunar = LunarUtil.lunarStrings(date[0], date[1], date[2])
                requireView().findViewById<TextView>(R.id.tv_lunarDay)?.run {
                    requireView().findViewById<TextView>(R.id.tv_lunarDay).text = lunar[0] + lunar[1]
                } ?: return

                // Month and day are shown unpadded, followed by DateUtils.weekName of the raw
                // string.
                requireView().findViewById<TextView>(R.id.tv_update_time_shzs).text =  date[1].toString()+"月"+date[2]+"日 "+DateUtils.weekName(str)
                requireView().findViewById<TextView>(R.id.tv_update_time).text = DateUtils.format(DateUtils.parse(str, "yyyy-MM-dd HH:mm:ss"), "HH:mm EE")

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_weather

    override fun createViewModel(): WeatherViewModel = getViewModel<WeatherViewModel>()


    /**
     * Observing with the fragment as owner keeps the observer across view recreation, so
     * isObserved prevents a second registration if this runs again. Every emission, data or
     * exception, goes to bindWeatherData.
     */
    @SuppressLint("SetTextI18n")
    override fun observeData() {
        val vm = viewModel
        // 只注册一次观察者
        if (isObserved) return
        isObserved = true
        vm.resultLiveData.observe(this) {
            bindWeatherData(this, it)
        }
    }

    /** 当前天气状态  */
    fun setWeatherStatus(status: String?) {
        requireView().findViewById<View>(R.id.ll_first).visibility = View.VISIBLE
    }

    /** 当前温度  */
    fun setTemperature(temperature: String) {
        // The literal text "null" shows as "0°", and any other value gets a degree sign appended.
        val txtWeather = requireView().findViewById<TextView>(R.id.tv_weather)

        if (temperature == "null") {
            txtWeather.text = "0°"
        } else {
            txtWeather.text = temperature + "°"
        }
    }

    /** 紫外线  */
    fun setUltravioletIndex(ultravioletIndex: String) {
    }

    /** 降雨量  */
    fun setPrecipitation(precipitation: String?) {
        println("当前的wind${precipitation}毫米")
        // A null precipitation is printed as "null" inside the label.
        requireView().findViewById<TextView>(R.id.tv_qpf).text = "降水" + precipitation + "毫米"
    }

    /** 风力  */
    fun setWindText(dir: String, power: String) {
        // The direction text goes to both tv_fl and tv_weather_wind, and the comfort text only to
        // tv_fl_detail.
        requireView().findViewById<TextView>(R.id.tv_fl).text = dir
        requireView().findViewById<TextView>(R.id.tv_weather_wind).text = dir
        requireView().findViewById<TextView>(R.id.tv_fl_detail).text = power
    }

    /** 湿度  */
    fun setHumidityText(value: String, detail: String) {
        requireView().findViewById<TextView>(R.id.tv_sd).text = value
        requireView().findViewById<TextView>(R.id.tv_sd_detail).text = detail
    }

    /** 空气质量  */
    fun setAirQualityText(value: String, detail: String) {
        // String overload used for pressure, separate from the Int overload that writes the AQI
        // badge.
        requireView().findViewById<TextView>(R.id.tv_qy).text = value
        requireView().findViewById<TextView>(R.id.tv_qy_detail).text = detail
    }

    /** 紫外线描述  */
    fun setUVDes(des: String) {
    }

    fun setTomorrowTemp(tomorrowTemperature: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = tomorrowTemperature
    }

    /** 预测天气  */
    fun setDayWeather(pre: String, night: String) {
        requireView().findViewById<TextView>(R.id.tv_dw_detail_one).text = pre
        requireView().findViewById<TextView>(R.id.tv_dw_detail_two).text = night
    }

    /** 最高气温  */
    fun setTempMax(tempMax: String) {
        requireView().findViewById<TextView>(R.id.tv_temp_max).text = tempMax
    }

    /** 最低气温  */
    fun setTempMin(tempMin: String) {
        requireView().findViewById<TextView>(R.id.tv_temp_min).text = tempMin
    }

    /** 体感温度  */
    fun setFeelsLike(feelsLike: String) {
        requireView().findViewById<TextView>(R.id.tv_temp_weather_one).text = "体感：" + feelsLike
    }

    /** 太阳升起与下落  */
    fun setMoonSun(moonRise: String, moonSet: String, sunRise: String, sunSet: String) {
        val moonSunView = requireView().findViewById<MoonSunView>(R.id.view_moon)
    }

    /** 月亮升起与下落  */
    fun setMoonInfo(moonRise: String, moonSet: String) {
    }

    /** 日月升落  */
    fun setMoonSunIos(moonAndSun: ForecastDay) {
        requireView().findViewById<MoonSunView>(R.id.view_moon).setMoonSun(moonAndSun)
    }

    /**
     * 月亮的相位icon
     * @param mToIndex 月亮的日期索引
     */
    fun setMoonPhaseIcon(mToIndex: Int) {
    }

    fun setMoonSun(moonInfo: ForecastDay?) {
    }

    //日出时间
    fun setSunriseTime(sunrise_at: String?) {
        requireView().findViewById<TextView>(R.id.tv_sunrise_time).text = sunrise_at
    }

    //日落时间
    fun setSunsetTime(sundown_at: String?) {
        requireView().findViewById<TextView>(R.id.tv_sunset_time).text = sundown_at
    }

    //月相文字
    private fun setUnusedText(moonText: String) {
    }

    //明日天气图标
    fun setTomorrowIcon(iconResId: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather).setImageResource(iconResId)
    }

    //天气描述
    fun setHeadline(summary: String?) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = summary
    }

    //发布时间
    fun setPublishTime(time: String) {
        requireView().findViewById<TextView>(R.id.tv_publish_time).text = time
    }

    //城市天气文字
    fun setCityWeatherText(observe: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = observe
    }

    /**
     * Adds an hf index as a life-index card only when its localDateTime falls on the device's
     * current date. The same icon fills both image slots.
     */
    fun addWarning(dayWarnings: WeatherEntry, i: Int) {
        val started_at = dayWarnings.localDateTime
        // Parsed with the offset pattern, then cut to yyyy-MM-dd and compared as text with today's
        // date in the same format.
        val date = DateUtils.parse(started_at, "yyyy-MM-dd'T'HH:mm:ssXXX")
        val day = DateUtils.format(date, "yyyy-MM-dd")
        val curDay = DateUtils.format(Date(), "yyyy-MM-dd")
        if (curDay != day) return
        val item = ServiceCard(
            dayWarnings.name,
            dayWarnings.category,
            i,
            i,
            dayWarnings.text
        )
        lifeIndexItems?.add(item)
    }

    fun setCity(name: String) {}
    fun setProvince(name: String) {
    }

    //切换到15天列表视图
    fun selectListTab() {
        // List tab. It mirrors showTrendTab, hiding the chart and showing the list container.
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(R.drawable.tab_selected_bg)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE
    }

    fun setDistrict(name: String) {
    }


    /**
     * 隐藏标签页与资讯区域
     */
    fun hideTabs() {
        // Hides the indicator, the pager and the rl_zx section. initData and both visibility
        // events call it.
        requireView().findViewById<View>(R.id.magic_indicator).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }

    /**
     * 刷新网络状态
     */
    fun refreshNetworkState(refresh: Boolean?) {
        // Picks one of three states. Without network, the offline panel and a toast appear.
        // Without a city, the add-city panel appears with no retry button. Otherwise the content
        // is shown and loadWeather starts. The network check comes first, so an offline page
        // without a city shows the offline message.
        if (!NetworkUtils.isNetworkConnected()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.m621)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.m630)
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastHelper.show("网络不可用")
        } else if (city == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(R.mipmap.m622)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(R.mipmap.m629)
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

            // The content becomes visible before the data arrives, and bindWeatherData later fills
            // it or switches to the error panel.
            this.loadWeather(refresh)
        }
    }

    /**
     * refresh must be non-null. The dialog appears only when refresh is true and isRefreshing is
     * set, and each time a new LoadingDialog replaces the field.
     */
    fun loadWeather(refresh: Boolean?) {

        if (refresh!! && isRefreshing) {
            loadingDialog = LoadingDialog(this.requireActivity())
            loadingDialog!!.show()
        }
        // Form content-type header for the request made by the ViewModel.
        val hsm: MutableMap<String, Any> = LinkedHashMap()
        hsm["Content-Type"] = "application/x-www-form-urlencoded"

        // The three names stored by create, in province, city, area order.
        val parms: MutableMap<String, Any> = LinkedHashMap()
        parms["province"] = this.cityCode
        parms["city"] = this.city2
        parms["area"] = this.area
        // Nothing is returned. The result arrives through the ViewModel's LiveData and reaches
        // bindWeatherData via observeData.
        viewModel.getWeatherInfo(hsm, parms)
    }

    /**
     * Copies the page summary (source type, icon, range, status, air value, temperature) into the
     * page's CityInfo2. Type 1 is hf and type 2 is moji. A null city leaves nothing to update.
     */
    fun updateWeatherInfo(
        type: Int,
        iconId: Int,
        weatherRange: String,
        weatherStatus: String?,
        airQuality: Int,
        tem: String?
    ) {
        city?.type = type
        city?.iconId = iconId
        city?.weatherRange = weatherRange
        city?.weatherStatus = weatherStatus
        city?.airQuality = airQuality
        city?.tem = tem
        // Saved through CityManager.updateCity with false, so the stored city list carries the
        // latest summary.
        city?.let { CityManager.updateCity(it, false) }
    }
}
