/*
 * Fills each item_hourly cell from an HourlyForecast: weather text, a whole-degree temperature,
 * the wind direction followed by 风 and the wind level followed by 级, then the icon and time label
 * chosen by item.type. The current hour is found by comparing the device clock's "HH" hour with
 * item.time. The matching cell shows 现在 on the shape_now background, and every other cell shows
 * item.time followed by 时 on white. Type 1 compares the two as strings and only at position 0.
 * Type 2 compares them as integers and also dims a position-0 cell that is one hour ahead.
 */
package com.weather.adapter

import com.lq.weather.liuying.R
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.HourlyForecast
import app.base.util.WeatherUtils
import app.base.util.DateFormatter
import java.util.Date

/**
 * RecyclerView adapter for the hourly forecast list.
 *
 * Highlights the current hour with special styling. Items of type 1 and
 * type 2 resolve their weather icons differently.
 */
class HourlyForecastAdapter :
    BaseQuickAdapter<HourlyForecast, BaseViewHolder>(R.layout.item_hourly, null) {
    override fun convert(holder: BaseViewHolder, item: HourlyForecast) {
        holder.setText(R.id.tv_wea, item.weather)
        // toInt truncates toward zero, so 23.7 is shown as "23°".
        holder.setText(R.id.tv_hour_tem, item.tem.toInt().toString() + "°")
        holder.setText(R.id.tv_dir, item.windDirection + "风")
        holder.setText(R.id.tv_sp, item.windLevel + "级")


        when (item.type) {
            // The clock hour is a two-digit string, so this match needs item.time in the same
            // form: "09" matches at 9 o'clock but "9" does not.
            1 -> {
                holder.setImageResource(
                    R.id.iv_hour_weather,
                    WeatherUtils.hfIconRes(item.weatherIcon)
                )
                // Highlight the current hour
                if (holder.getAdapterPosition() == 0 && DateFormatter.dateToStr(Date(), "HH") == item.time) {
                    holder.setText(R.id.tv_time, "现在")
                    holder.setTextColorRes(
                        R.id.tv_time, R.color.colorTextWhite2
                    )
                    holder.setBackgroundResource(
                        R.id.ll_root, R.drawable.shape_now
                    )
                } else {
                    // Non-current cells reset the text color and white background, because a
                    // recycled cell may have been styled as the current hour.
                    holder.setText(R.id.tv_time, item.time + "时")
                    holder.setTextColorRes(R.id.tv_time, R.color.black)
                    holder.setBackgroundColor(
                        R.id.ll_root, Color.parseColor("#ffffff")
                    )
                }
            }

            2 -> {
                holder.setImageResource(R.id.iv_hour_weather, WeatherUtils.weatherIconRes(item.weatherIcon))
                // This parses both values as integers, so "09" and "9" are equal, and it throws if
                // item.time is null. With the clock at 14 and a first item of "15", the cell shows
                // "15时" at half opacity.
                if (holder.getAdapterPosition() == 0 &&
                    DateFormatter.dateToStr(Date(), "HH").toInt() + 1 == item.time!!.toInt()
                ) {
                    holder.setText(R.id.tv_time, item.time + "时")
                    holder.setTextColorRes(R.id.tv_time, R.color.black)
                    holder.setBackgroundColor(
                        R.id.ll_root, Color.parseColor("#ffffff")
                    )
                    holder.itemView.setAlpha(0.5f)
                } else if ((holder.getAdapterPosition() == 1 || holder.getAdapterPosition() == 0) &&
                    DateFormatter.dateToStr(Date(), "HH").toInt() == item.time!!.toInt()
                ) {
                    // The current hour may sit at position 0 or 1. With the clock at 14, an item
                    // "14" at either position is labelled 现在. Alpha is reset to 1 here and below
                    // because a recycled cell may have been dimmed.
                    holder.itemView.setAlpha(1f)
                    holder.setText(R.id.tv_time, "现在")
                    holder.setTextColorRes(
                        R.id.tv_time, R.color.colorTextWhite2
                    )
                    holder.setBackgroundResource(
                        R.id.ll_root, R.drawable.shape_now
                    )
                } else {
                    holder.itemView.setAlpha(1f)
                    holder.setText(R.id.tv_time, item.time + "时")
                    holder.setTextColorRes(R.id.tv_time, R.color.black)
                    holder.setBackgroundColor(
                        R.id.ll_root, Color.parseColor("#ffffff")
                    )
                }
            }
        }
    }
}
