package com.privavio.uejeyxgha.weather

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.util.DimensionUtils
import app.base.util.MmkvUtils
import app.base.util.WeatherIconMapper
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import app.widget.util.LoadingDialog
import com.weather.adapter.DailyForecastAdapter
import com.weather.adapter.HourlyForecastAdapter
import com.weather.adapter.ItemInfoAdapter
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2
import com.syvanex.model.DailyForecast
import com.syvanex.model.HourlyForecast
import com.syvanex.model.LoginResult
import com.syvanex.model.ServiceCard
import com.syvanex.model.WeatherInfo2
import com.zenrotec.oieyueyxg.weather.AirQuality
import com.zenrotec.oieyueyxg.weather.LifeIndex
import com.zenrotec.oieyueyxg.weather.WeatherReport
import com.zenrotec.oieyueyxg.weather.WeatherResponse
import com.app.viewmodel.WeatherViewModel
import com.privavio.uejeyxgha.zgywyc.BaseVmFragment
import com.privavio.uejeyxgha.bxaeexd.circlebar.HourlyScrollView
import com.privavio.uejeyxgha.bxaeexd.circlebar.HourlyWeatherChartView
import com.widget.lockable.ForecastItemView
import com.widget.lockable.HomeScrollView
import core.ext.util.setAirLevelColor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherFragment : BaseVmFragment<WeatherViewModel>() {


    /**
     *  当前城市id
     */
    internal var cityCode = ""
    internal lateinit var city: CityInfo2

    internal var selectedIndex = 0
    private var dataLoaded2: Boolean = false
    private var isRefreshing: Boolean = false
    internal var city2: String = ""
    internal var area: String = ""
    private var alertShown: Boolean = false
    private var isFirstLoad: Boolean = true

    internal var currentWeather: WeatherReport? = null
    private var airQuality: WeatherResponse? = null
    private var hourlyItems: MutableList<ServiceCard>? = null

    private var chips: List<HourlyForecast>? = null
    private lateinit var adapter: DailyForecastAdapter
    private var forecast6Days: List<DailyForecast>? = null
    internal var forecast15Days: List<DailyForecast>? = null
    private var mojiAqi: AirQuality? = null
    private var loadingDialog: LoadingDialog? = null


    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        when {
            EventBus.getDefault().isRegistered(this) -> {
                EventBus.getDefault().unregister(this)
            }
        }
        clearViews()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: LoginResult) {
        when (s.login) {

            "top" -> {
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
                if (s.code == city.cityId) {
                    homeFragment.resetToolbarColor()
                    requireView().findViewById<HomeScrollView>(R.id.nestedScrollView)
                        .post {
                            scrollToTop()
                        }
                }
            }

            "visibility_visible" -> {
                hideTabs()
            }

            "visibility_gone" -> {
                hideTabs()
            }

        }
    }


    override fun onPause() {
        super.onPause()
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing()) {
                loadingDialog!!.dismiss()
            }
        }
    }


    override fun initView() {
        refreshNetworkState(true)
    }

    override fun onResume() {
        super.onResume()
        if (MmkvUtils.contains("is_weather")) {
            MmkvUtils.put("is_weather", false)
            requireActivity().setupViewGroup(requireView().findViewById<FrameLayout>(R.id.fy_weather))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isRefreshing = isVisibleToUser
    }

    private fun setCityTemperature(temperature: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = temperature

    }

    private fun setTodayWeather(weather: String) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = weather
        requireView().findViewById<TextView>(R.id.tv_now_weather).text = weather

    }

    @SuppressLint("SetTextI18n")
    private fun setAirQualityText(value: Int, text: String, level: Int) {
        requireView().findViewById<TextView>(R.id.tv_contaminate).text = text

    }

    private fun setTomorrowWeather(weather: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = weather

    }

    private fun setTomorrowAir(text: String, level: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).text = text
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).setAirLevelColor(level)


    }

    private fun setTodayAir(text: String, level: Int) {
        requireView().findViewById<TextView>(R.id.tv_today_air).text = text
        requireView().findViewById<TextView>(R.id.tv_today_air).setAirLevelColor(level)

    }

    private fun setTodayIcon(icon: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(icon)
        requireView().findViewById<ImageView>(R.id.iv_now_weather).setImageResource(icon)

    }

    private fun setupHourlyView() {
        val mHourlyAdapter = HourlyForecastAdapter()
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).adapter = mHourlyAdapter
        mHourlyAdapter.setNewData(chips)
        // Convert the hourly forecast into the items drawn by the 24-hour chart
        val weatherList = chips!!.map {
            WeatherInfo2().apply {
                weather = it.weather
                icon = WeatherIconMapper.toIconRes(it.weatherIcon)
                temperature = it.tem.toInt()
                tempStamp = it.time
                windLevel = it.windLevel!!.toInt()
            }
        } as ArrayList<WeatherInfo2>


        requireView().findViewById<HourlyScrollView>(R.id.indexHorizontalScrollView)
            .setToday24HourView(requireView().findViewById(R.id.today24Hour))
        requireView().findViewById<HourlyWeatherChartView>(R.id.today24Hour)
            .setHourItems(weatherList)
    }


    private fun addLiveIndex(index: LifeIndex, level: Int, type: Int) {
        hourlyItems?.add(ServiceCard(index.name, index.status, level, type, index.desc))
    }

    private fun scrollToTop() {
        requireView().findViewById<HomeScrollView>(R.id.nestedScrollView).smoothScrollTo(0, 0)
    }


    private fun collapseFifteenDays() {
        runWhenVisible(requireActivity(), CollapseFifteenDaysAction)
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "收起15天天气"
        adapter.setNewData(forecast15Days)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    private fun expandFifteenDays() {
        runWhenVisible(requireActivity(), ExpandFifteenDaysAction)
        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text = "查看15天天气"
        adapter.setNewData(forecast6Days)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    private fun setupLiveIndexList() {

        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        val mRecordAdapter = ItemInfoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = mRecordAdapter
        mRecordAdapter.setNewData(hourlyItems)
        mRecordAdapter.setOnItemClickListener { listAdapter, itemView, pos ->
            onItemClick(this, listAdapter, itemView, pos)
        }
    }

    private fun onBackToTopClick(view: View) {
        val maxScrollDistance = DimensionUtils.dp(170f)
        (parentFragment as HomeFragment).updateToolbarAlpha(maxScrollDistance, 0)

        // 滚动到顶部
        requireView().findViewById<HomeScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)

        (parentFragment as HomeFragment).setHeaderHidden(false)
    }

    private fun onForecastItemClick(view: ForecastItemView, index: Int, item: DailyForecast) {
        runWhenVisible(requireActivity(),QUEYXGSXSQEClosure4(this))
    }


}
