/*
 * Binds one daily forecast per row, formatting a date such as 2024-06-05 as 06月05日, with the
 * weekday from DateUtils; both fields show empty text when the date cannot be parsed.
 */
package com.view.adapter

import app.base.util.DateUtils
import app.base.util.WeatherUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R
import com.zenrotec.oieyueyxg.weather.DailyForecast

/**
 * 降雨（降温）的日子：日期、星期、天气与气温
 */
class RainAdapter : BaseQuickAdapter<DailyForecast, BaseViewHolder>(R.layout.item_rain) {

    override fun convert(holder: BaseViewHolder, item: DailyForecast) {
        holder.setText(R.id.tv_date, DateUtils.convertDate(item.predictDate, "MM月dd日"))
        holder.setText(R.id.tv_week, DateUtils.weekName(item.predictDate))
        holder.setText(R.id.tv_weather, item.conditionDay)
        holder.setText(R.id.tv_tem, "${item.tempNight}~${item.tempDay}°")
        // A missing or non-numeric condition id leaves the image view untouched.
        item.conditionIdDay?.toIntOrNull()?.let { holder.setImageResource(R.id.iv_weather, WeatherUtils.weatherIconRes(it)) }
    }
}
