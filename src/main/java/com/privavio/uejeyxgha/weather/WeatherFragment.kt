package com.privavio.uejeyxgha.weather

import android.os.Handler
import android.os.Looper
import android.view.View
import app.system.util.runWhenVisible
import app.ui.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syvanex.model.CityInfo2
import com.model.entity.DailyForecast
import com.syvanex.model.HourlyForecast
import com.syvanex.model.ItemStatus
import com.syvanex.model.LoginResult
import com.syvanex.model.ServiceCard
import com.zenrotec.oieyueyxg.weather.AirQuality
import com.zenrotec.oieyueyxg.weather.AirQuality2
import com.zenrotec.oieyueyxg.weather.WeatherReport
import com.zenrotec.oieyueyxg.weather.WeatherResponse
import com.privavio.uejeyxgha.zgywyc.BaseVmFragment
import com.weather.adapter.DailyForecastAdapter
import com.app.viewmodel.WeatherViewModel
import org.greenrobot.eventbus.EventBus

class WeatherFragment : BaseVmFragment<WeatherViewModel>() {

    companion object
    private var isRefreshing = false
    internal var city: CityInfo2? = null
    private var dataLoaded2 = false
    private var forecast15Days: List<DailyForecast>? = null
    private var alertShown = false
    private var itemWidth: Float = 0f
    private var forecast6Days: List<DailyForecast>? = null
    private var mojiAqi: AirQuality? = null
    private var adapter: DailyForecastAdapter? = null
    private var chips: List<HourlyForecast>? = null
    private var currentWeather: WeatherReport? = null
    internal var airQuality:WeatherResponse?=null
    internal var hourlyItems: List<ServiceCard>? = null
    private var loadingDialog: LoadingDialog? = null
    private var selectedIndex = 0
    private var airQuality2: AirQuality2? = null
    internal var cityCode = ""
    private var city2 = ""
    internal var area = ""
    private var firstLoad = true

    init {
        // The created objects are not kept.
        Handler(Looper.getMainLooper())
        ArrayList<Any>()
    }

    private val airIndexItems = ArrayList<ItemStatus>()
    private var viewCache2 = mutableMapOf<Int, View>()
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        runWhenVisible(requireActivity(),
            QUEYXGSXSQEClosure18(this, position))
    }

    fun onViewClicked(view: View) {

        refreshNetworkState(true)
    }

    private fun onListItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (airQuality!=null)
        runWhenVisible (requireActivity(),
            QUEYXGSXSQEClosure16(this)
        )
    }

    private fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (scrollY <= itemWidth) {
            if (!firstLoad) {
                EventBus.getDefault().post(LoginResult(1, "scrollUp"))
                firstLoad = true
            }
        } else {
            if (firstLoad) {
                EventBus.getDefault().post(LoginResult(1, "scrollDown"))
                firstLoad = false
            }
        }
    }
}
