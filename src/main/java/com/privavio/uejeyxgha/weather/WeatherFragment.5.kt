package com.privavio.uejeyxgha.weather

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.lq.weather.liuying.R
import com.syvanex.model.ItemStatus
import com.zenrotec.oieyueyxg.weather.AirQuality
import com.data.model.bean.DailyForecast
import com.privavio.uejeyxgha.bxaeexd.circlebar.TrendChartView
import com.privavio.uejeyxgha.bxaeexd.circlebar.SunArcView
import com.privavio.uejeyxgha.zgywyc.BaseVmFragment
import com.weather.adapter.DailyForecastAdapter
import com.widget.lockable.Weather15DayView
import com.app.viewmodel.WeatherViewModel
import common.util.tools.CalendarUtil
import common.util.tools.ClickBinder
import common.util.tools.ColorUtils
import common.util.tools.YMDHMSParser
import common.ext.tools.runWhenVisible
import java.util.concurrent.atomic.AtomicReference

class WeatherFragment : BaseVmFragment<WeatherViewModel>() {
    @JvmField
    var cityCode: String = ""
    @JvmField
    var city2: String = ""

    @JvmField
    var adapter: DailyForecastAdapter? = null

    @JvmField
    val airIndexItems = arrayListOf<ItemStatus>()

    fun showTrendTab() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(2131230935)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(0)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    // 更新日出日落月出月落
    fun updateMoonSun(model: DailyForecast) {
        requireView().findViewById<SunArcView>(R.id.view_sun).setMoonSun(model)
    }

    // 更新空气质量
    fun updateAirQualityList(model: AirQuality?) {
        airIndexItems.clear()
        airIndexItems.add(
            ItemStatus(
                "PM2.5",
                "细颗粒物",
                if (TextUtils.isEmpty(model?.pm25C)) 0 else model?.pm25C!!.toDouble().toInt(),
                ColorUtils.getPm25Color(
                    if (TextUtils.isEmpty(model?.pm25C)) 0 else model?.pm25C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "PM10",
                "粗颗粒物",
                if (TextUtils.isEmpty(model?.pm10C)) 0 else model?.pm10C!!.toDouble().toInt(),
                ColorUtils.getPm10Color(
                    if (TextUtils.isEmpty(model?.pm10C)) 0 else model?.pm10C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "SO2",
                "二氧化硫",
                if (TextUtils.isEmpty(model?.so2C)) 0 else model?.so2C!!.toDouble().toInt(),
                ColorUtils.getSo2Color(
                    if (TextUtils.isEmpty(model?.so2C)) 0 else model?.so2C!!.toDouble().toInt()
                )
            )
        )

        airIndexItems.add(
            ItemStatus(
                "NO2",
                "二氧化氮",
                if (TextUtils.isEmpty(model?.no2C)) 0 else model?.no2C!!.toDouble().toInt(),
                ColorUtils.getNo2Color(
                    if (TextUtils.isEmpty(model?.no2C)) 0 else model?.no2C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "O3",
                "臭氧",
                if (TextUtils.isEmpty(model?.o3C)) 0 else model?.o3C!!.toDouble().toInt(),
                ColorUtils.getO3Color(
                    if (TextUtils.isEmpty(model?.o3C)) 0 else model?.o3C!!.toDouble().toInt()
                )
            )
        )
        airIndexItems.add(
            ItemStatus(
                "CO",
                "一氧化碳",
                if (TextUtils.isEmpty(model?.coC)) 0 else model?.coC!!.toDouble().toInt(),
                ColorUtils.getCoColor(
                    if (TextUtils.isEmpty(model?.coC)) 0 else model?.coC!!.toDouble().toInt()
                )
            )
        )
        requireView().findViewById<TrendChartView>(R.id.todayAriView).setData(airIndexItems)
    }

    fun updateTempDropAndRainDays(list: List<DailyForecast>) {
        // 排序
        ArrayList(list).sort()

        val jwqs = AtomicReference<MutableList<DailyForecast>?>(ArrayList())
        val wysj = AtomicReference<MutableList<DailyForecast>?>(ArrayList())
        val jwqtianshu = AtomicReference<Int?>(0)
        val ywtianshu = AtomicReference<Int?>(0)
        var preTemp:DailyForecast? = null
        for (temp in list) {
            preTemp?.let {
                if (it.tempDay!!.toInt() - temp.tempDay!!.toInt() >= 3) {
                    jwqs.get()?.add(temp)
                    jwqtianshu.set((jwqtianshu.get() ?: 0) + 1)
                }
            }
            if (temp.conditionDay!!.contains("雨")) {
                wysj.get()?.add(temp)
                ywtianshu.set((ywtianshu.get() ?: 0) + 1)
            }

            preTemp = temp
        }

        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text = jwqtianshu.get().toString() + "天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = ywtianshu.get().toString() + "天有雨"
        ClickBinder.bindClick(requireView().findViewById<RelativeLayout>(R.id.rl_jwqs), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure3x1(jwqtianshu,this@WeatherFragment,jwqs))
            }
        })
        ClickBinder.bindClick(requireView().findViewById<RelativeLayout>(R.id.rl_jsqs), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), QUEYXGSXSQEClosure9x1(ywtianshu,this@WeatherFragment, wysj))
            }
        })
    }

    fun setZwxInfo(zwx:String, hint:String) {
        requireView().findViewById<TextView>(R.id.tv_zwx).text = zwx
        requireView().findViewById<TextView>(R.id.tv_zwx_detail).text = hint
    }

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
                val date = YMDHMSParser.toYmdArray(YMDHMSParser.parse(str, "yyyy-MM-dd HH:mm:ss"))

                val lunar = CalendarUtil.CalendarUtil(date[0], date[1], date[2])
                requireView().findViewById<TextView>(R.id.tv_lunarDay)?.run {
                    requireView().findViewById<TextView>(R.id.tv_lunarDay).text = lunar[0] + lunar[1]
                } ?: return

                requireView().findViewById<TextView>(R.id.tv_update_time_shzs).text =  date[1].toString()+"月"+date[2]+"日 "+YMDHMSParser.getWeekday(str)
                requireView().findViewById<TextView>(R.id.tv_update_time).text = YMDHMSParser.format(YMDHMSParser.parse(str, "yyyy-MM-dd HH:mm:ss"), "HH:mm EE")

            }
        }
    }
}
