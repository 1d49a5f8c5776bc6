package com.privavio.uejeyxgha.weather

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2
import com.syvanex.model.DailyForecast
import com.syvanex.model.HourlyForecast
import com.syvanex.model.ServiceCard
import com.syvanex.model.ItemStatus
import com.zenrotec.oieyueyxg.weather.AirQuality
import com.zenrotec.oieyueyxg.weather.WeatherResponse
import com.zenrotec.oieyueyxg.weather.ForecastDay
import com.zenrotec.oieyueyxg.weather.AirQuality2
import com.zenrotec.oieyueyxg.weather.CurrentConditions
import com.zenrotec.oieyueyxg.weather.WeatherReport
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import com.privavio.uejeyxgha.zgywyc.BaseVmFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weather.adapter.DailyForecastAdapter
import com.widget.lockable.Weather15DayView
import com.app.viewmodel.WeatherViewModel
import com.solvivel.core.MainApplication
import app.ui.dialog.LoadingDialog
import app.ui.dialog.TipDialog
import app.base.util.CacheManager
import app.base.util.CityListManager
import app.base.util.DateUtils
import app.base.util.LogUtils
import app.base.util.PollutionLevelMapper
import app.base.util.ScrollSyncHelper
import app.base.util.WeatherIconMapper
import app.cache.store.CityCache
import app.city.manager.CityManager

class WeatherFragment : BaseVmFragment<WeatherViewModel>() {
    var isRefreshing = false
    var alertShown = false
    var airQuality2: AirQuality2? = null
    var adapter: DailyForecastAdapter? = null
    val airIndexItems = ArrayList<ItemStatus>()
    var loadingDialog: LoadingDialog? = null
    var hourlyItems: MutableList<ServiceCard>? = null
    var city2 = ""
    var city: CityInfo2? = null
    var dataLoaded2 = false
    var currentWeather: WeatherReport? = null
    var cityCode = ""
    var mojiAqi: AirQuality? = null
    var airQuality: WeatherResponse? = null
    var area = ""
    var selectedIndex = 0
    var chips: MutableList<HourlyForecast>? = null
    var forecast15Days: MutableList<DailyForecast>? = null
    var forecast6Days: MutableList<DailyForecast>? = null

    companion object {
        @JvmStatic
        fun bindWeatherData(fragment: WeatherFragment, obj: Any?) {
            try {
                val loadingDialog: LoadingDialog? = fragment.loadingDialog
                loadingDialog?.dismiss()
                if (obj == null) {
                    return
                }
                if (obj is Exception) {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .visibility = View.GONE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                        .visibility = View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                        .setBackgroundResource(2131558621)
                    fragment.requireView().findViewById<ImageView>(R.id.iv_error)
                        .setImageResource(2131558630)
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
                    fragment.city?.let { cityInfo ->
                        if (cityInfo.isDefault) {
                            CityManager.updateCityPlaceholder(MainApplication.getInstance() as Application)
                            WeatherIconMapper.addDefault(obj, if (!TextUtils.isEmpty(cityInfo.district)) {
                                cityInfo.district
                            } else if (!TextUtils.isEmpty(cityInfo.city)) {
                                cityInfo.city
                            } else {
                                cityInfo.province
                            }, cityInfo.isLocation)
                        }
                    }
                    val weatherProvider = obj.weatherProvider
                    val isHf = weatherProvider == "hf"

                    if (isHf) {
                        CityCache.cache().value = 0
                        LogUtils.print("HF天气数据空气质量" + obj.hfData?.airquality?.toString())
                        if (obj.hfData == null) {
                            return
                        }
                        val hfData = obj.hfData
                        fragment.currentWeather = hfData
                        fragment.airQuality2 = hfData?.airquality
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
                            fragment.updateWeatherInfo(
                                1,
                                weatherIcon,
                                temperature,
                                weatherText,
                                obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value,
                                ""
                            )
                        }
                        if (fragment.airQuality2 != null) {
                            fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                .visibility = View.VISIBLE
                            val airNum = fragment.airQuality2?.index.toString()
                            val index2 = fragment.airQuality2?.index ?: 0
                            val levelIconRes =
                                PollutionLevelMapper.getLevelIconRes(WeatherIconMapper.formatValue(index2))
                            val index3 = fragment.airQuality2?.index ?: 0
                            val levelLabelRes =
                                PollutionLevelMapper.getLevelLabelRes(WeatherIconMapper.formatValue(index3))
                            val index4 = fragment.airQuality2?.index ?: 0
                            fragment.updateAirQuality(airNum,
                                levelIconRes,
                                levelLabelRes,
                                WeatherIconMapper.formatValue(index4),
                                WeatherIconMapper.indexLevel(fragment.airQuality2?.index ?: 0))
                            val index5 = fragment.airQuality2?.index ?: 0
                            val index6 = fragment.airQuality2?.index ?: 0
                            fragment.setAirQualityText(index5,
                                WeatherIconMapper.formatValue(index6),
                                PollutionLevelMapper.getLevelBgRes(WeatherIconMapper.formatValue(
                                    fragment.airQuality2?.index ?: 0)))
                        } else {
                            fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                .visibility = View.GONE
                        }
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
                        if (obj.hfData?.forecastsHourly != null) {
                            if (!obj.hfData?.forecastsHourly!!.isEmpty()) {
                                fragment.chips = ArrayList()
                                for (entry in obj.hfData?.forecastsHourly!!) {
                                    val hourly = HourlyForecast()
                                    hourly.time = DateUtils.dateToStr(
                                        DateUtils.strToDate(entry.dateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH")
                                    hourly.tem = (entry.temperature?.value!! - 32.0) / 1.8
                                    hourly.weather = entry.iconPhrase
                                    hourly.windLevel = PollutionLevelMapper.windSpeedToLevel(
                                        entry.wind?.speed?.value!!.toInt()).toString()
                                    hourly.windDirection = entry.wind?.direction?.localized
                                    hourly.weatherIcon = entry.weatherIcon
                                    hourly.type = 1
                                    fragment.chips!!.add(hourly)
                                }
                                fragment.setupHourlyView()
                            }
                        }
                        if (obj.hfData?.forecastsDaily?.dailyForecasts != null) {
                            if (!obj.hfData?.forecastsDaily?.dailyForecasts!!.isEmpty()) {
                                val sun = obj.hfData?.forecastsDaily?.dailyForecasts!![0].sun
                                val sunrise = DateUtils.dateToStr(
                                    DateUtils.strToDate(sun?.rise, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH:mm")
                                fragment.setSunriseTime(sunrise)
                                val sun1 = obj.hfData?.forecastsDaily?.dailyForecasts!![0].sun
                                val sunset = DateUtils.dateToStr(
                                    DateUtils.strToDate(sun1?.set, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH:mm")
                                fragment.setSunsetTime(sunset)
                                fragment.setTodayWeather(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![0].day?.iconPhrase)
                                fragment.setTomorrowWeather(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![1].day?.iconPhrase)
                                fragment.setTodayIcon(WeatherIconMapper.hfIconToLocal(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![0].day?.icon!!))
                                fragment.setTomorrowIcon(WeatherIconMapper.hfIconToLocal(
                                    obj.hfData?.forecastsDaily?.dailyForecasts!![1].day?.icon!!))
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
                                fragment.setTomorrowTempRange(
                                    "${((minTomorrow - 32.0) / 1.8).toInt()}°/${((maxTomorrow - 32.0) / 1.8).toInt()}°")
                                if (obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen != null) {
                                    if (!obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!!.isEmpty()) {
                                        val todayAir = WeatherIconMapper.formatValue(
                                            obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value)
                                        fragment.setTodayAir(todayAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherIconMapper.formatValue(
                                                obj.hfData?.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value)))
                                        val tomorrowAir = WeatherIconMapper.formatValue(
                                            obj.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value)
                                        fragment.setTomorrowAir(tomorrowAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherIconMapper.formatValue(
                                                obj.hfData?.forecastsDaily?.dailyForecasts!![1].airAndPollen!![0].value)))
                                        fragment.forecast15Days = ArrayList()
                                        fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title)
                                            .setText("10日预报")
                                        fragment.requireView().findViewById<TextView>(R.id.tv_15day_list_title)
                                            .setText("查看10天天气")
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
                                                WeatherIconMapper.formatValue(bean.airAndPollen!![0].value)
                                            dailyForecast.type = 1
                                            fragment.forecast15Days!!.add(dailyForecast)
                                        }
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
                                        fragment.collapseFifteenDays()
                                        fragment.clearViews()
                                    }
                                }
                            }
                        }
                        if (obj.hfData?.currentconditions != null) {
                            if (!obj.hfData?.currentconditions!!.isEmpty()) {
                                val temperature = obj.hfData?.currentconditions?.get(0)!!.temperature
                                val degrees = temperature?.metric?.value?.toInt()
                                fragment.setCityTemperature(StringBuilder().append(degrees).append('°').toString())
                                fragment.setCityWeatherText(obj.hfData?.currentconditions?.get(0)!!.weatherText)
                                fragment.setPublishTime(DateUtils.dateToStr(DateUtils.strToDate(
                                    obj.hfData?.currentconditions?.get(0)!!.localObservationDateTime,
                                    "yyyy-MM-dd'T'HH:mm:ssXXX"), "MM月dd日 HH:mm") + "发布")
                                obj.hfData?.currentconditions?.get(0)!!.isDayTime
                                obj.hfData?.currentconditions?.get(0)!!.weatherIcon
                            }
                        }
                        if (obj.hfData?.indices != null) {
                            if (!obj.hfData?.indices!!.isEmpty()) {
                                fragment.hourlyItems = ArrayList()
                                for (indexItem in obj.hfData?.indices!!) {
                                    // Each known index id gets its own icon
                                    when (indexItem.id) {
                                        -2 -> fragment.addWarning(indexItem, 2131558538)
                                        23 -> fragment.addWarning(indexItem, 2131558505)
                                        25 -> fragment.addWarning(indexItem, 2131558403)
                                        29 -> fragment.addWarning(indexItem, 2131558415)
                                        40 -> fragment.addWarning(indexItem, 2131558580)
                                        11 -> fragment.addWarning(indexItem, 2131558581)
                                        12 -> fragment.addWarning(indexItem, 2131558585)
                                        13 -> fragment.addWarning(indexItem, 2131558527)
                                    }
                                }
                                fragment.setupLiveIndexList()
                            }
                        }
                    } else if (weatherProvider == "moji") {
                        LogUtils.print("MJ天气数据空气质量" + obj.mojiData?.aqi?.toString())
                        if (obj.mojiData == null) {
                            return
                        }
                        CityCache.cache().value = 1
                        val mojiData = obj.mojiData
                        fragment.airQuality = mojiData
                        fragment.mojiAqi = mojiData?.aqi
                        if (fragment.city!!.isLocation) {
                            CacheManager.put("mojiData", Gson().toJson(fragment.airQuality))
                        }
                        val size = CityListManager.getCityList().size
                        if (size >= 2) {
                            val district = if (!TextUtils.isEmpty(CityListManager.getCityList()[1].district)) {
                                CityListManager.getCityList()[1].district
                            } else if (!TextUtils.isEmpty(CityListManager.getCityList()[1].city)) {
                                CityListManager.getCityList()[1].city
                            } else {
                                CityListManager.getCityList()[1].province ?: ""
                            }
                            val district1 = if (!TextUtils.isEmpty(fragment.city!!.district)) {
                                fragment.city!!.district
                            } else if (!TextUtils.isEmpty(fragment.city!!.city)) {
                                fragment.city!!.city
                            } else {
                                fragment.city!!.province ?: ""
                            }
                            if (district == district1) {
                                CacheManager.put("secondMojiData", Gson().toJson(fragment.airQuality))
                            }
                        }
                        if (obj.mojiData?.forecast != null) {
                            if (!obj.mojiData?.forecast!!.isEmpty()) {
                                val icon = obj.mojiData?.condition?.icon!!.toInt()
                                val tempRange = StringBuilder()
                                    .append(Math.min(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('~')
                                    .append(Math.max(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('°').toString()
                                val condition = obj.mojiData?.condition?.condition
                                val aqiValue = obj.mojiData?.aqiForecast!![1].value
                                val temp = obj.mojiData?.condition?.temp
                                fragment.updateWeatherInfo(2, icon, tempRange, condition, aqiValue, temp)
                                fragment.updateMoonSun(obj.mojiData?.forecast!![1])
                                fragment.updateDayDetail(obj.mojiData?.forecast!![1])
                                fragment.updateTempDropAndRainDays(
                                    obj.mojiData!!.forecast as MutableList<ForecastDay>)
                                fragment.setUpdateTime(obj.mojiData!!.condition!!.updatetime)
                                fragment.setTodayWeather(obj.mojiData?.forecast!![1].conditionDay)
                                fragment.setTomorrowWeather(obj.mojiData?.forecast!![2].conditionDay)
                                fragment.setTodayIcon(WeatherIconMapper.mojiIconToLocal(
                                    obj.mojiData?.forecast!![1].conditionIdDay!!.toInt()))
                                fragment.setTomorrowIcon(WeatherIconMapper.mojiIconToLocal(
                                    obj.mojiData?.forecast!![2].conditionIdDay!!.toInt()))
                                fragment.setTempMin(StringBuilder().append("最低")
                                    .append(Math.min(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('°').toString())
                                fragment.setTempMax(StringBuilder().append("最高")
                                    .append(Math.max(obj.mojiData?.forecast!![1].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![1].tempDay!!.toInt()))
                                    .append('°').toString())
                                fragment.setTomorrowTempRange(StringBuilder()
                                    .append(Math.min(obj.mojiData?.forecast!![2].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![2].tempDay!!.toInt()))
                                    .append("°/")
                                    .append(Math.max(obj.mojiData?.forecast!![2].tempNight!!.toInt(),
                                        obj.mojiData?.forecast!![2].tempDay!!.toInt()))
                                    .append('°').toString())
                                if (obj.mojiData?.aqiForecast != null) {
                                    if (obj.mojiData?.aqiForecast!!.size >= 5) {
                                        val todayAir = WeatherIconMapper.formatValue(obj.mojiData?.aqiForecast!![1].value)
                                        fragment.setTodayAir(todayAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherIconMapper.formatValue(
                                                obj.mojiData?.aqiForecast!![1].value)))
                                        val tomorrowAir = WeatherIconMapper.formatValue(obj.mojiData?.aqiForecast!![2].value)
                                        fragment.setTomorrowAir(tomorrowAir,
                                            PollutionLevelMapper.getLevelLabelRes(WeatherIconMapper.formatValue(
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
                                fragment.forecast15Days = ArrayList()
                                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title)
                                    .setText("15日预报")
                                fragment.requireView().findViewById<TextView>(R.id.tv_15day_list_title)
                                    .setText("查看15天天气")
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
                                    dailyForecast.type = 2
                                    fragment.forecast15Days!!.add(dailyForecast)
                                }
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
                                fragment.collapseFifteenDays()
                                fragment.clearViews()
                            }
                        }
                        if (fragment.mojiAqi != null) {
                            if (!TextUtils.isEmpty(fragment.mojiAqi?.value)) {
                                fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                    .visibility = View.VISIBLE
                                val airNum = fragment.mojiAqi?.value!!
                                val levelIconRes = PollutionLevelMapper.getLevelIconRes(
                                    WeatherIconMapper.formatValue(fragment.mojiAqi!!.value!!.toInt()))
                                val levelLabelRes = PollutionLevelMapper.getLevelLabelRes(
                                    WeatherIconMapper.formatValue(fragment.mojiAqi!!.value!!.toInt()))
                                val levelText = WeatherIconMapper.formatValue(fragment.mojiAqi!!.value!!.toInt())
                                fragment.updateAirQuality(airNum, levelIconRes, levelLabelRes, levelText,
                                    WeatherIconMapper.indexLevel(fragment.mojiAqi!!.value!!.toInt()))
                                val index = fragment.mojiAqi!!.value!!.toInt()
                                val levelText2 = WeatherIconMapper.formatValue(fragment.mojiAqi!!.value!!.toInt())
                                fragment.setAirQualityText(index, levelText2,
                                    PollutionLevelMapper.getLevelBgRes(
                                        WeatherIconMapper.formatValue(fragment.mojiAqi!!.value!!.toInt())))
                            } else {
                                fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                    .visibility = View.GONE
                            }
                        } else {
                            fragment.requireView().findViewById<TextView>(R.id.tv_contaminate)
                                .visibility = View.GONE
                        }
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
                            TipDialog(activity, cityName, content).show()
                        } else {
                            val tips = fragment.airQuality?.condition?.tips
                            fragment.setHeadline(tips)
                            fragment.requireView().findViewById<TextView>(R.id.tv_weather_alert)
                                .visibility = View.GONE
                        }
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.humidity)) {
                            val humidityText = obj.mojiData?.condition?.humidity + "%"
                            fragment.setHumidityText(humidityText,
                                WeatherIconMapper.humidityLevel(obj.mojiData?.condition?.humidity!!.toInt()))
                        }
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.uvi)) {
                            val uvText = WeatherIconMapper.uvLevelText(obj.mojiData?.condition?.uvi!!.toInt())
                            fragment.setUvText(uvText,
                                WeatherIconMapper.uvLevelRes(obj.mojiData?.condition?.uvi!!.toInt()))
                        }
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.pressure)) {
                            val pressureText = obj.mojiData?.condition?.pressure + " hpa"
                            fragment.setPressureText(pressureText,
                                WeatherIconMapper.pressureLevel(obj.mojiData?.condition?.pressure!!.toDouble()))
                        }
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.windDir)) {
                            if (!TextUtils.isEmpty(obj.mojiData?.condition?.windLevel)) {
                                val windText = StringBuilder()
                                    .append(obj.mojiData?.condition?.windDir as Any?)
                                    .append(obj.mojiData?.condition?.windLevel as Any?)
                                    .append('级').toString()
                                fragment.setWindText(windText,
                                    WeatherIconMapper.windLevelRes(obj.mojiData?.condition?.windLevel!!.toInt()))
                            }
                        }
                        if (obj.mojiData?.hourly != null) {
                            if (!obj.mojiData?.hourly!!.isEmpty()) {
                                fragment.chips = ArrayList()
                                for (entry in obj.mojiData?.hourly!!) {
                                    val hourly = HourlyForecast()
                                    hourly.time = entry.hour
                                    hourly.tem = if (TextUtils.isEmpty(entry.temp)) 0.0 else entry.temp!!.toDouble()
                                    hourly.weather = entry.condition
                                    hourly.windLevel = entry.windlevel
                                    hourly.windDirection = WeatherIconMapper.windDirectionText(entry.windDir!!)
                                    val sunRise = obj.mojiData?.condition!!.sunRise
                                    if (WeatherIconMapper.isDayTime(sunRise, obj.mojiData?.condition!!.sunSet,
                                            entry.updatetime, "yyyy-MM-dd HH:mm:ss")) {
                                        hourly.weatherIcon =
                                            if (TextUtils.isEmpty(entry.iconDay)) 0 else entry.iconDay!!.toInt()
                                    } else {
                                        hourly.weatherIcon =
                                            if (TextUtils.isEmpty(entry.iconNight)) 0 else entry.iconNight!!.toInt()
                                    }
                                    hourly.type = 2
                                    fragment.chips!!.add(hourly)
                                }
                                fragment.setupHourlyView()
                                fragment.setRainfall(obj.mojiData?.hourly!![0].qpf)
                            }
                        }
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
                        fragment.setCityTemperature(obj.mojiData?.condition?.temp + "°")
                        fragment.setCityWeatherText(obj.mojiData?.condition?.condition)
                        if (!TextUtils.isEmpty(obj.mojiData?.condition?.updatetime)) {
                            fragment.setPublishTime(DateUtils.dateToStr(DateUtils.strToDate(
                                obj.mojiData?.condition?.updatetime, "yyyy-MM-dd HH:mm:ss"),
                                "MM月dd日 HH:mm") + "发布")
                        }
                        if (!TextUtils.isEmpty(fragment.airQuality?.condition?.icon)) {
                            val sunRise = obj.mojiData?.condition!!.sunRise
                            val sunSet = obj.mojiData?.condition!!.sunSet
                            WeatherIconMapper.isDayTime(sunRise, sunSet,
                                obj.mojiData?.condition!!.updatetime, "yyyy-MM-dd HH:mm:ss")
                            fragment.airQuality?.condition?.icon!!.toInt()
                        }
                        if (obj.mojiData?.liveIndex != null) {
                            if (!obj.mojiData?.liveIndex!!.isEmpty()) {
                                for ((key, value) in obj.mojiData?.liveIndex!!) {
                                    if (!value.isEmpty()) {
                                        fragment.hourlyItems = ArrayList()
                                        for (indexItem in value) {
                                            // Each known index code gets its own icon pair
                                            when (indexItem.code) {
                                                5 -> fragment.addLiveIndex(indexItem, 2131558420, 2131558587)
                                                12 -> fragment.addLiveIndex(indexItem, 2131558403, 2131558515)
                                                14 -> fragment.addLiveIndex(indexItem, 2131558421, 2131558588)
                                                18 -> fragment.hourlyItems?.add(ServiceCard("污染指数",
                                                    indexItem.status, 2131558423, 2131558597, indexItem.desc))
                                                26 -> fragment.addLiveIndex(indexItem, 2131558415, 2131558551)
                                                28 -> {
                                                    fragment.requireView().findViewById<TextView>(R.id.tv_dy)
                                                        .setText(indexItem.status)
                                                    fragment.requireView().findViewById<TextView>(R.id.tv_dy_detail)
                                                        .setText(indexItem.desc)
                                                }
                                                32 -> fragment.hourlyItems?.add(ServiceCard("过敏指数",
                                                    indexItem.status, 2131558401, 2131558504, indexItem.desc))
                                                20 -> fragment.addLiveIndex(indexItem, 2131558404, 2131558520)
                                                21 -> fragment.addLiveIndex(indexItem, 2131558422, 2131558589)
                                            }
                                        }
                                        fragment.setupLiveIndexList()
                                    }
                                }
                            }
                        }
                        fragment.showAqiDetail(obj.mojiData!!.aqi)
                    }
                    fragment.isRefreshing = true
                    return
                }
                return
            } catch (e: Exception) {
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
    }
}
