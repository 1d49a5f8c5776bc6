/*
 * Binds one daily forecast per cell: getWeekDay names yesterday, today and tomorrow and gives a
 * weekday for other days, and the date shows as MM/dd, for example 06/05.
 */
package com.weather.adapter

import app.base.util.DateUtils
import app.base.util.WeatherUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R
import com.zenrotec.oieyueyxg.weather.DailyForecast

/**
 * 详情页的日期条：星期、日期、天气图标与气温，选中的一天高亮
 */
class DailyForecastAdapter2 : BaseQuickAdapter<DailyForecast, BaseViewHolder>(R.layout.item_daily_detail) {

    override fun convert(holder: BaseViewHolder, item: DailyForecast) {
        holder.setText(R.id.tv_week, DateUtils.getWeekDay(item.predictDate))
        holder.setText(R.id.tv_date, DateUtils.convertDate(item.predictDate, "MM/dd"))
        holder.setText(R.id.tv_tem, "${item.tempNight}~${item.tempDay}°")
        item.conditionIdDay?.toIntOrNull()?.let { holder.setImageResource(R.id.iv_weather, WeatherUtils.weatherIconRes(it)) }
        // The highlight comes from the item's isSelected flag, so changing it needs the item
        // updated and rebound.
        holder.itemView.isSelected = item.isSelected
    }
}
