package com.privavio.uejeyxgha.weather

import android.graphics.Paint
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.syvanex.model.ItemStatus
import com.privavio.uejeyxgha.zgywyc.BaseVmFragment
import com.weather.adapter.DailyForecastAdapter
import com.app.viewmodel.WeatherViewModel

import app.base.util.ActivityStyler
import app.base.util.CacheManager
import app.base.util.ClickBinder
import app.base.util.ScreenUtils
import app.refresh.layout.core.api.DateChecker
import app.refresh.layout.core.listener.RefreshLoadMoreListener
import app.system.util.runWhenVisible
import app.ui.web.WebLauncher
import uikit.view.ext.setBackgroundRes
import uikit.view.ext.setTextColorRes

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherFragment : BaseVmFragment<WeatherViewModel>() {

    private var provinceCode = ""
    private var cityCode = ""
    private var area = ""
    private var city2 = ""

    private var isAir = false
    private var isAQI = false
    private var isDay15 = false
    private var isDay40 = false
    private var wfid = ""

    private var citySource = 0 //0 定位 ， 1 选择

    private var width: Float = 0f

    private val airIndexItems: ArrayList<ItemStatus> = ArrayList()
    private var adapter: DailyForecastAdapter? = null
    override fun initData() {
        CacheManager.put("is_weather", true)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ActivityStyler.setupTopBar(activity!!, rl_info_top_bar)
        width = ScreenUtils.getScreenWidth(requireActivity()).toFloat() / 3
        nestedScrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        adapter = DailyForecastAdapter()
        rv15Day.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        rv15Day.adapter = adapter
        adapter!!.ゑゑぽゑる() { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onListItemClick(adapter, view, position);
        }

        ClickBinder.bindClick(tv_future_detail, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure17x1(this@WeatherFragment))
            }
        })
        ClickBinder.bindClick(cl_home_top, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure15x1(this@WeatherFragment))
            }
        })

        ClickBinder.bindClick(hr_air, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure5x1(this@WeatherFragment))
            }
        })

        weather15DayView.setOnWeatherItemClickListener { item: ForecastDay, position: Int, e: DayPeriod ->
            onForecastItemClick(item, position, e);
        }
        ClickBinder.bindClick(rl_air_quality_all, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure13x1(this@WeatherFragment))
            }
        })

        ClickBinder.bindClick(tv_trend, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure12x1(this@WeatherFragment))
            }
        })
        ClickBinder.bindClick(tv_list, object : ClickBinder.Callback {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure10x1(this@WeatherFragment))
            }
        })

        ClickBinder.bindClick(tv_15day_list_title, object : ClickBinder.Callback {
            override fun onClick() {
                if ( tv_15day_list_title.text=="查看15天天气"){
                    collapseFifteenDays()
                }else{
                    expandFifteenDays()
                }
            }
        })
        ClickBinder.bindClick(iv_15day_down, object : ClickBinder.Callback {
            override fun onClick() {
                collapseFifteenDays()
            }
        })
        ClickBinder.bindClick(iv_15day_up, object : ClickBinder.Callback {
            override fun onClick() {
                expandFifteenDays()
            }
        })

        refreshLayout.ぽぎぎるるゑゑぎぎぎ(object : RefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: DateChecker) { }

            override fun onRefresh(refreshLayout: DateChecker) {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure6x1(this@WeatherFragment, refreshLayout))
            }
        })
        tv_try_again.setOnClickListener(this::onViewClicked)


        hideTabs()
        iv_info_back.setOnClickListener(this::onBackToTopClick)
        tv_beian.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickBinder.bindClick(tv_beian, object : ClickBinder.Callback {
            override fun onClick() {
                WebLauncher.openWebPage(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统")
            }
        })

    }



    // 在主线程处理 EventBus 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PostEvent){
        when (event.id){
            PostEvent.INIT_BACK->{
                var item = event.data as WeatherData
                ift_fxs.text = "风向：${item.fx}"
                ift_flq.text = "风力：${item.fl}"
                ift_my.text = "降水：${item.ysl}毫米"
                ift_jy.text = "降雨量：${item.ysl}毫米"
                ift_smxl.text = "降雪量：${item.xl}毫米"

                mhh.text ="${item.hs}${item.hh}$ift_ms"
                yg.setImageUrl(item.hz, DayPeriod.DAY)
                yg2.setImageUrl(item.hz, DayPeriod.NIGHT)
                ift_tMax.text = getTemp(item.tMax)
                ift_tMin.text = getTemp(item.tMin)

            }
            PostEvent.REFRESH_AIR -> if (event.data is AirFresh){
               var airFresh = event.data as AirFresh
                ift_pm25.text = airFresh.pm25+ "μg/m³ "
                ift_pm10.text = airFresh.pm25+ "μg/m³ "
                ift_so2.text = airFresh.pm25+ "μg/m³ "
                ift_no2.text = airFresh.pm25+ "μg/m³ "
                ift_o3.text = airFresh.pm25+ "μg/m³ "
                ift_co.text = airFresh.pm25+ "mg/m³ "

            }

            PostEvent.HideTabs ->{
                hideSome()
            } PostEvent.ShowTabs ->{
                showSome()
            }
            PostEvent.REFRESH_FIVE_LIST->{
                if(event.data is WeatherData){
                    with(event.data as WeatherData){
                        updateUI(this)
                    }
                }
            }
            PostEvent.A1SelectedDay->{


                var nPosition = event.data as Int
                val dailyForecast = mViewModel.dailyForecast().value
                if(dailyForecast!=null ){

                    if (nPosition !in dailyForecast!!.indices) return;
                    val item = DailyForecastAdapter.instance.data[nPosition]
                    zdw?.let { updateWeatherDailyPageIndex(it) }

                }
            }
            PostEvent.CITY_CHANGE -> {
                val weatherData = event.data as WeatherData?
                isShow = false
                updateUI(weatherData)
            }

            PostEvent.REFRESH -> {
                if (event.data is HashMap<*, *>) {
                    val hashMap = event.data as HashMap<String, Int>
                    showNoTab = false
                    refreshTask(hashMap)
                }
            }
            PostEvent.REFRESH_Until1Day -> {
                if (DateUtil.compareDateTime(WeatherGsonUtils.now_time, SP.getString(Constants.BaseSp.NOW_TIME, ""))) {
                    weather15DayView.onForecastSelected1Day()
                }
            }

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }




    private fun hideSome() {
        down_big.visibility = View.GONE
        iv_air.visibility = View.GONE
        hHaqi.visibility = View.GONE
        rl_info_jing.visibility = View.VISIBLE
    }

    private fun showSome() {
        down_big.visibility = View.VISIBLE
        iv_air.visibility = View.VISIBLE
        hHaqi.visibility = View.VISIBLE
        rl_info_jing.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        Log.e("djjd", "onResume = ")
    }

    private fun refreshTask(hashMap: HashMap<String, Int>) {
        Log.e("stacu", "45= 刷新： $isState")
        isRefresh = true
        isAir = false
        isAQI = false
        isDay15 = false
        isDay40 = false
        if (systemTipNum() == 3) {
            (activity as PageContainerActivity)?.hideWelcomeImage()
        }
        LocationPresenter(this as LocationPOS?).initRV()
        Log.e("startActivity", "  mm ${LocationCache.weatherLocation?.city?.city2}")
        city2 = ""
        cityCode = "101280102"
        var nowPosition = -1
        isState = false
        citySource = 0
        Log.e("rrrr", "mm,MLocationHelper 33 isFirstRefresh$isFirstRefresh")
        if (isFirstRefresh) {
            isFirstRefresh = false
        }
        val user = LocationCache.weatherLocation
        if (user != null) {
            cityCode = user.city.cityCode
            city2 = user.city.city2
            nowPosition = user.position
            isState = user.isState
            citySource = user.citySource
            area = user.city.area
            if (user.city.provinceName.contains("内蒙古")) {
                provinceCode = "NMG"
            } else if (user.city.provinceName.contains("上海")) {
                provinceCode = "SH"
            } else if (user.city.provinceName.contains("西藏")) {
                provinceCode = "XZ"
            } else if (user.city.provinceName.contains("新疆")) {
                provinceCode = "XJ"
            } else {
                provinceCode = "CHINA"
            }
        }
        mViewModel.getWeaAgg(city2)
        mViewModel.getAFWC(this, hashMap).observe { provider : WeatherLiveDataProvider ->  provider.observe { weatherData: WeatherData ->  updateUI(
            weatherData
        )  } }
        mViewModel.getAirquality(this, nowPosition)
        mViewModel.getLifeAndDay(this, isState, nowPosition)
        mViewModel.getAlerts(this, area, isState)
        if (nowPosition != -1 && !isState)
            LocationPresenter(this as LocationPOS).getLocation(
                0,
                "",
                ((mWeather?.position) as LifeAndDayItem).citySortPosition,
            )
    }

    private fun updateUI(weather: WeatherData?) {
        setData(weather)
        (refreshLayout.ゑゑぎゑぎるぎ(Constants.BaseSp.REFRESH_HOUR, true)).吀吀吀吀吀吀吀(true)
        stopRefresh()
        SwitchCityHelper()?.sortItems()
    }

    fun updateAirQuality(
        tvAirQualityText: String,
        rlAirQualityBg: Int,
        colorResId: Int,
        tvAirQualityDetail: String,
        ic_hourBg: String
    ) {
        tv_air_quality.text = tvAirQualityText
        rl_air_quality.setBackgroundRes( rlAirQualityBg)
        tv_air_quality.setTextColorRes( colorResId)
        tv_air_quality_detail.setText(tvAirQualityDetail)
        tv_air_quality_detail.setTextColorRes(colorResId)
        tv_air_quality_tip.setText(ic_hourBg)
    }


fun collapseFifteenDays(){
    tv_15day_list_title.setText("查看${Constants.Weather.WEATHER_FIFTEEN_DAYS}天天气")
    tv_15day_list_title.foreground = ContextCompat.getDrawable(requireContext(), R.drawable.ic_fifteen_day_collapse)
    iv_15day_down.visibility = View.GONE
    iv_15day_up.visibility = View.VISIBLE
    height_for_all_weather = ScreenUtils.getScreenWidth(requireActivity()).toFloat() / 1.5f
    val lp = weather15DayView.layoutParams
    lp.height = 0
    weather15DayView.layoutParams = lp
}
private var height_for_all_weather : Float = 0f
fun expandFifteenDays(){
    tv_15day_list_title.setText("隐藏15天天气")
    tv_15day_list_title.foreground = ContextCompat.getDrawable(requireContext(), R.drawable.ic_fifteen_day_expand)
    iv_15day_down.visibility = View.VISIBLE
    iv_15day_up.visibility = View.GONE
    height_for_all_weather = ScreenUtils.getScreenWidth(requireActivity()).toFloat() / 1.5f
    val lp = weather15DayView.layoutParams
    lp.height = height_for_all_weather.toInt()
    weather15DayView.layoutParams = lp
}


}
