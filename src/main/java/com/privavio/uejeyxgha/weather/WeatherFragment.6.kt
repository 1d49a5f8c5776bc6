package com.privavio.uejeyxgha.weather

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.base.util.CityManager
import app.base.util.DateUtils
import app.base.util.NetworkUtils
import app.base.util.ToastHelper
import app.ui.dialog.LoadingDialog
import com.google.android.material.tabs.TabLayout
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2
import com.syvanex.model.ServiceCard
import com.zenrotec.oieyueyxg.weather.AirQuality
import com.zenrotec.oieyueyxg.weather.AirQuality2
import com.zenrotec.oieyueyxg.weather.DailyForecast
import com.zenrotec.oieyueyxg.weather.WeatherEntry
import com.privavio.uejeyxgha.bxaeexd.circlebar.MoonSunView
import com.privavio.uejeyxgha.zgywyc.BaseVmFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weather.adapter.DailyForecastAdapter
import com.widget.lockable.MarqueeTextView
import com.widget.lockable.Weather15DayView
import com.app.viewmodel.WeatherViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date

class WeatherFragment : BaseVmFragment<WeatherViewModel>() {
    private var cityCode = ""
    private var city2 = ""
    private var area = ""
    private var city: CityInfo2? = null
    private var mojiAqi: AirQuality? = null
    private var dailyForecastAdapter: DailyForecastAdapter? = null
    private var hourlyItems: MutableList<ServiceCard>? = null
    private var airQuality2: AirQuality2? = null
    private var spaceDec = 0f

    private var loadingDialog: LoadingDialog? = null
    private var firstLoad = true
    private var isRefreshing = false
    private var isObserved = false
    private var mCityIndex = 0    //在城市管理中的位置


    override fun getLayoutId(): Int = 2131492951

    override fun createViewModel(): WeatherViewModel = getViewModel<WeatherViewModel>()


    @SuppressLint("SetTextI18n")
    override fun observeData() {
        val vm = viewModel
        // 只注册一次观察者
        if (isObserved) return
        isObserved = true
        vm.resultLiveData.observe(this) {
            if (it is NetworkResultCode.ResultCodeSuccess<out Any>) {
                print("当前的weather" + ToastHelper.toast(it.getData()))
                bindWeatherData(it.getData())
            }
            if (it is NetworkResultCode.ResultCodeException<out Any>) {
                it.getException()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun bindWeatherData(data: Any?) {

        if (data == null) return

        if (data is CaiYWeather) {
            data.getUpdateTime()
            val realtime = data.getWeatherInfo()
            realtime?.getTemp()?.let { setTemperature(it) }
            realtime?.getTemMin()?.let { setTempMin(it) }
            realtime?.getTemMax()?.let { setTempMax(it) }
            // 1. 状态与背景
            setWeatherStatus(data.getAlert()?.getContent()?.get(0))

            // 2. 温度与湿度
            realtime?.getTemp()?.let { setTemperature(it) }
            realtime?.getHumidity()?.let { setHumidityText(it + "%", getHumidityLevel(it)) }

            // 4. 风力
            realtime?.getWindDir()?.let {
                realtime?.getWindScale()
                    ?.let { it1 -> setWindText(it, it1) }
            }
            val sunRiseArrg: Byte = 0.toByte()
            setSunriseTime(DateUtils.Toay(sunRiseArrg) + "日出")//升起的时间

            val sunsetArrag: Byte = 0
            setSunsetTime(DateUtils.Toay(sunsetArrag) + "日落")//落下的时间
            realtime?.getWindScale()?.let { setWindText(it, "风速" + it + "m/s") }

            realtime?.getIcon()?.let { setTomorrowIcon(it) }

            binding?.let {
                val icon = realtime?.getIcon()
                WeatherBackgroundDrawer.draw(
                    this@WeatherFragment.requireContext(),
                    icon, it.imgZb, it.imgZbOne, it.imgZbTwo
                )
                if (icon == null || icon == 0) {
                    it.anim.visibility = View.VISIBLE
                    it.anim.startAnimation()
                } else {
                    it.anim.visibility = View.GONE
                }
            }


        }
    }

    /** 当前天气状态  */
    fun setWeatherStatus(status: String?) {
        requireView().findViewById<View>(R.id.ll_first).visibility = View.VISIBLE
    }

    /** 当前温度  */
    fun setTemperature(temperature: String) {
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
    fun setPrecipitation(precipitation: String) {
        println("当前的wind${precipitation}毫米")
        requireView().findViewById<TextView>(R.id.tv_qpf).text = "降水" + precipitation + "毫米"
    }

    /** 风力  */
    fun setWindText(dir: String, power: String) {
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
    fun setMoonSunIos(moonAndSun: DailyForecast) {
        requireView().findViewById<MoonSunView>(R.id.view_moon).setMoonSun(moonAndSun)
    }

    /**
     * 月亮的相位icon
     * @param mToIndex 月亮的日期索引
     */
    fun setMoonPhaseIcon(mToIndex: Int) {
    }

    fun setMoonSun(moonInfo: DailyForecast?) {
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
    fun setHeadline(summary: String) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = summary
    }

    //城市天气文字
    fun setCityWeatherText(observe: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = observe
    }

    fun addWarning(dayWarnings: WeatherEntry, i: Int) {
        val started_at = dayWarnings.localDateTime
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
        hourlyItems?.add(item)
    }

    fun setCity(name: String) {}
    fun setProvince(name: String) {
    }

    //切换到15天列表视图
    fun selectListTab() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(2131230935)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE
    }

    fun setDistrict(name: String) {
    }

    fun setHourlyFct(hourlyFct: Weather24Hour) {
    }

    /**
     * 隐藏标签页与资讯区域
     */
    fun hideTabs() {
        requireView().findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }

    /**
     * 刷新网络状态
     */
    fun refreshNetworkState(refresh: Boolean?) {
        if (!NetworkUtils.isNetworkConnected()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(2131558621)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(2131558630)
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastHelper.show("网络不可用")
        } else if (city == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).setBackgroundResource(2131558622)
            requireView().findViewById<ImageView>(R.id.iv_error).setImageResource(2131558629)
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE

            this.loadWeather(refresh)
        }
    }

    fun loadWeather(refresh: Boolean?) {

        if (refresh!! && isRefreshing) {
            loadingDialog = LoadingDialog(this.requireActivity())
            loadingDialog!!.show()
        }
        val hsm: MutableMap<String, Any> = LinkedHashMap()
        hsm["Content-Type"] = "application/x-www-form-urlencoded"

        val parms: MutableMap<String, Any> = LinkedHashMap()
        parms["province"] = this.cityCode
        parms["city"] = this.city2
        parms["area"] = this.area
        viewModel.getWeatherInfo(hsm, parms)
    }

    fun updateWeatherInfo(
        type: Int,
        iconId: Int,
        weatherRange: String,
        weatherStatus: String,
        airQuality: Int,
        tem: String
    ) {
        city?.type = type
        city?.iconId = iconId
        city?.weatherRange = weatherRange
        city?.weatherStatus = weatherStatus
        city?.airQuality = airQuality
        city?.tem = tem
        city?.let { CityManager.updateCity(it, false) }
    }

    override fun lazyLoadData() {
    }

    companion object {
        fun create(pageIndex: Int, city: CityInfo2?): WeatherFragment {
            val fragment = WeatherFragment()
            fragment.mCityIndex = pageIndex
            fragment.city = city
            fragment.cityCode = city?.province ?: ""
            fragment.city2 = city?.city ?: ""
            fragment.area = city?.district ?: ""
            return fragment
        }
    }

}
