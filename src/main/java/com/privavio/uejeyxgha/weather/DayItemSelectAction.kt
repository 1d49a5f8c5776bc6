/*
 * Handles a tap on a daily forecast row: it marks only that row selected, shows its forecast in
 * the activity and redraws the list.
 */
package com.privavio.uejeyxgha.weather

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.zenrotec.oieyueyxg.weather.DailyForecast

/**
 * 列表项选中Action
 */
class DayItemSelectAction(
    private val adapter: BaseQuickAdapter<*, *>,
    private val position: Int,
    private val activity: WeatherDetailActivity
) : () -> Unit {
    override fun invoke() {
        // Every item must be a DailyForecast or the cast throws. Clearing all flags first keeps
        // exactly one row selected.
        for (item in adapter.data) {
            (item as DailyForecast).isSelected = false
        }
        (adapter.data[position] as DailyForecast).isSelected = true
        val dailyForecast = adapter.getItem(position) as DailyForecast
        activity.showDailyForecast(dailyForecast)
        if (position == 0) {
            activity.findViewById<LinearLayout>(R.id.ll_contaminate).visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the view's space, so the layout does not shift between
            // days.
            activity.findViewById<LinearLayout>(R.id.ll_contaminate).visibility = View.INVISIBLE
        }
        adapter.notifyDataSetChanged()
    }
}
