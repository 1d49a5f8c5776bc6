/*
 * A horizontal row of 64 dp forecast columns, one per day, which is torn down and rebuilt whenever
 * the list or the line colours change. Each column is bound with its day, the days before and
 * after it (null at either end), and one minimum and maximum taken over every day and night
 * temperature, so all columns share one scale. A click reports the column, its position and its
 * day.
 */
package com.widget.lockable

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.base.util.DensityUtils
import com.syvanex.model.DailyForecast

/**
 * 15 日趋势：每天一列（ForecastItemView），白天最高温与夜间最低温连成折线
 */
class Weather15DayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context)
    private var days: List<DailyForecast> = emptyList()
    private var highColor = Color.parseColor("#FF6060")
    private var lowColor = Color.parseColor("#52BAFF")
    private var listener: ((ForecastItemView, Int, DailyForecast) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setList(list: List<DailyForecast>?) {
        days = list ?: emptyList()
        rebuild()
    }

    fun setLineColors(high: Int, low: Int) {
        highColor = high
        lowColor = low
        rebuild()
    }

    fun setOnWeatherItemClickListener(listener: (ForecastItemView, Int, DailyForecast) -> Unit) {
        this.listener = listener
    }

    private fun rebuild() {
        row.removeAllViews()
        // An empty list gives 0 for both bounds and builds no columns. With days of 30/20 and
        // 28/18, the scale runs from 18 to 30.
        val max = days.maxOfOrNull { maxOf(it.tempDay, it.tempNight) } ?: 0
        val min = days.minOfOrNull { minOf(it.tempDay, it.tempNight) } ?: 0
        days.forEachIndexed { i, day ->
            val item = ForecastItemView(context)
            item.bind(day, days.getOrNull(i - 1), days.getOrNull(i + 1), min, max, highColor, lowColor)
            // The listener field is read at click time, so a listener set after setList still
            // applies.
            item.setOnClickListener { listener?.invoke(item, i, day) }
            row.addView(item, LinearLayout.LayoutParams(DensityUtils.dp(64f), ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
