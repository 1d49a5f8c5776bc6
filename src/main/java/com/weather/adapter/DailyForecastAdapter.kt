/*
 * Fills each item_daily row from a DailyForecast: an MM/dd date, the weather text, a low~high
 * temperature range and an optional air-quality badge, then styles the row by item.type and
 * adapter position. Type 2 lists treat positions 0 and 1 as special rows and take icons from
 * weatherIconRes; type 1 lists treat only position 0 as special and use hfIconRes. Within each
 * type, every branch sets the same group of properties (label text, visibility, backgrounds, text
 * colors), so a recycled row never keeps the look of the row it showed before. Rows whose type is
 * neither 1 nor 2 get no styling and no icon.
 */
package com.weather.adapter

import com.lq.weather.liuying.R
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.DailyForecast
import app.base.util.WeatherUtils
import app.base.util.DateFormatter

/**
 * RecyclerView adapter for the daily forecast list.
 *
 * Items of type 2 label position 0 as yesterday and position 1 as today;
 * items of type 1 label position 0 as today. Other days show their weekday.
 */
class DailyForecastAdapter :
    BaseQuickAdapter<DailyForecast, BaseViewHolder>(R.layout.item_daily, null) {
    override fun convert(holder: BaseViewHolder, item: DailyForecast) {
        // The date is only visible on ordinary rows, because the special rows hide tv_date and
        // show a word label instead.
        holder.setText(
            R.id.tv_date,
            DateFormatter.formatDate(item.time, "MM/dd")
        )
        holder.setText(R.id.tv_weather, item.weatherText1)

        // Taking min and max means the range is always low first, whichever of day or night is
        // warmer: tempDay 25 and tempNight 18 both give "18~25°".
        val minTemp = Math.min(item.tempNight, item.tempDay)
        val maxTemp = Math.max(item.tempNight, item.tempDay)
        holder.setText(R.id.tv_tem, minTemp.toString() + "~" + maxTemp.toString() + "°")

        // Show or hide the air quality level based on data availability
        if (item.airLevel == null) {
            // GONE takes the badge out of the layout, and the VISIBLE branch below is needed
            // because a recycled row may arrive with the badge hidden.
            holder.getView<LinearLayout>(R.id.ll_air).setVisibility(View.GONE)
        } else {
            holder.getView<LinearLayout>(R.id.ll_air).setVisibility(View.VISIBLE)
            holder.setText(R.id.tv_air, item.airLevel)
        }

        // tvTem is fetched to reach Resources for getColor in every branch, and rlTemCard is
        // styled directly because it is a container rather than a text view.
        val tvTem: TextView = holder.getView<TextView>(R.id.tv_tem)
        val rlTemCard: RelativeLayout = holder.getView<RelativeLayout>(R.id.rl_tem)

        // The type decides both what positions 0 and 1 mean and which icon table is used.
        when (item.type) {
            2 -> {
                if (holder.getAdapterPosition() == 0) {
                    // Yesterday
                    holder.itemView.setAlpha(1f)
                    holder.setText(R.id.tv_week, "昨天")
                    // Special rows hide the MM/dd date and show the word label in tv_week in its
                    // place.
                    holder.setGone(R.id.tv_date, true)
                    holder.setGone(R.id.tv_week, false)
                    holder.setGone(R.id.v_line, true)
                    holder.setBackgroundResource(
                        R.id.rl_root, R.drawable.shape_nomal
                    )
                    // Clearing the card background removes the highlighted today background that a
                    // recycled row may still carry.
                    rlTemCard.setBackgroundDrawable(null)
                    holder.setTextColor(
                        R.id.tv_tem, tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                    holder.setTextColor(
                        R.id.tv_date,
                        tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                    holder.setTextColor(
                        R.id.tv_week,
                        tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                } else if (holder.getAdapterPosition() == 1) {
                    // Today
                    holder.itemView.setAlpha(1f)
                    holder.setText(R.id.tv_week, "今天")
                    holder.setGone(R.id.tv_date, true)
                    holder.setGone(R.id.tv_week, false)
                    holder.setGone(R.id.v_line, true)
                    holder.setBackgroundResource(
                        R.id.rl_root, R.drawable.shape_today
                    )
                    // Only the today row gets a highlighted card behind the temperature, with
                    // white text to stand out on it.
                    rlTemCard.setBackgroundResource(R.drawable.shape_today_tem)
                    holder.setTextColor(
                        R.id.tv_tem, tvTem.getResources().getColor(R.color.colorTextWhite)
                    )
                    holder.setTextColor(
                        R.id.tv_date, tvTem.getResources().getColor(R.color.colorTextWhite)
                    )
                    holder.setTextColor(
                        R.id.tv_week, tvTem.getResources().getColor(R.color.colorTextWhite)
                    )
                } else {
                    // Future days
                    holder.itemView.setAlpha(1f)
                    holder.setText(R.id.tv_week, item.weekDay)
                    // Ordinary rows do the opposite of the special rows: the date is shown and the
                    // weekday label is hidden.
                    holder.setGone(R.id.tv_date, false)
                    holder.setGone(R.id.tv_week, true)
                    // The divider v_line is hidden in every branch of both types.
                    holder.setGone(R.id.v_line, true)
                    holder.setBackgroundResource(
                        R.id.rl_root, R.drawable.shape_nomal
                    )
                    rlTemCard.setBackgroundDrawable(null)
                    holder.setTextColor(
                        R.id.tv_tem, tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                    holder.setTextColor(
                        R.id.tv_date,
                        tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                    holder.setTextColor(
                        R.id.tv_week,
                        tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                }
                // The icon is set after the position styling and is the same for all rows of type
                // 2.
                holder.setImageResource(R.id.iv_weather, WeatherUtils.weatherIconRes(item.iconDay))
            }

            1 -> {
                // Type 1 lists have no yesterday row, so today is the first position and every
                // other position is an ordinary day.
                if (holder.getAdapterPosition() == 0) {
                    holder.setText(R.id.tv_week, "今天")
                    holder.setGone(R.id.tv_date, true)
                    holder.setGone(R.id.tv_week, false)
                    holder.setGone(R.id.v_line, true)
                    holder.setBackgroundResource(
                        R.id.rl_root, R.drawable.shape_today
                    )
                    rlTemCard.setBackgroundResource(R.drawable.shape_today_tem)
                    holder.setTextColor(
                        R.id.tv_tem, tvTem.getResources().getColor(R.color.colorTextWhite)
                    )
                    holder.setTextColor(
                        R.id.tv_date, tvTem.getResources().getColor(R.color.colorTextWhite)
                    )
                    holder.setTextColor(
                        R.id.tv_week, tvTem.getResources().getColor(R.color.colorTextWhite)
                    )
                } else {
                    holder.setText(R.id.tv_week, item.weekDay)
                    holder.setGone(R.id.tv_date, false)
                    holder.setGone(R.id.tv_week, true)
                    holder.setGone(R.id.v_line, true)
                    holder.setBackgroundResource(
                        R.id.rl_root, R.drawable.shape_nomal
                    )
                    rlTemCard.setBackgroundDrawable(null)
                    holder.setTextColor(
                        R.id.tv_tem, tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                    holder.setTextColor(
                        R.id.tv_date, tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                    holder.setTextColor(
                        R.id.tv_week, tvTem.getResources().getColor(R.color.colorTextGreyLight)
                    )
                }
                // Type 1 icon codes go through hfIconRes instead of weatherIconRes.
                holder.setImageResource(R.id.iv_weather, WeatherUtils.hfIconRes(item.iconDay))
            }
        }
    }
}
