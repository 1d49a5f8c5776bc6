package com.widget.lockable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import app.base.util.DateUtils
import app.base.util.WeatherUtils
import com.syvanex.model.DailyForecast

/**
 * 15 日趋势中的一天：星期、日期、白天天气、最高/最低温折线、夜间天气、风与空气质量
 */
class ForecastItemView(context: Context) : View(context) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
        color = Color.parseColor("#333333")
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * resources.displayMetrics.density }

    private var day: DailyForecast? = null
    private var prev: DailyForecast? = null
    private var next: DailyForecast? = null
    private var min = 0
    private var max = 0
    private var highColor = Color.RED
    private var lowColor = Color.BLUE

    fun bind(day: DailyForecast, prev: DailyForecast?, next: DailyForecast?, min: Int, max: Int, highColor: Int, lowColor: Int) {
        this.day = day
        this.prev = prev
        this.next = next
        this.min = min
        this.max = max
        this.highColor = highColor
        this.lowColor = lowColor
        contentDescription = "${day.weekDay} ${day.weatherText1} ${day.tempNight}~${day.tempDay}°"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val d = day ?: return
        val w = width.toFloat()
        val cx = w / 2
        val line = textPaint.textSize * 1.6f
        var y = line
        canvas.drawText(d.weekDay ?: "", cx, y, textPaint); y += line
        canvas.drawText(DateUtils.formatDate(d.time, "MM/dd"), cx, y, textPaint); y += line
        canvas.drawText(d.weatherText1 ?: "", cx, y, textPaint); y += line * 0.4f
        drawIcon(canvas, d.iconDay, d.type, cx, y); y += line * 1.6f

        // 折线区
        val top = y + line
        val bottom = height - line * 5
        fun yOf(t: Int) = if (max == min) (top + bottom) / 2 else bottom - (t - min) * (bottom - top) / (max - min)
        drawLine(canvas, cx, w, yOf(d.tempDay), prev?.let { yOf(it.tempDay) }, next?.let { yOf(it.tempDay) }, highColor)
        drawLine(canvas, cx, w, yOf(d.tempNight), prev?.let { yOf(it.tempNight) }, next?.let { yOf(it.tempNight) }, lowColor)
        canvas.drawText("${d.tempDay}°", cx, yOf(d.tempDay) - line * 0.4f, textPaint)
        canvas.drawText("${d.tempNight}°", cx, yOf(d.tempNight) + line * 0.8f, textPaint)

        y = bottom + line * 0.6f
        drawIcon(canvas, d.iconNight, d.type, cx, y); y += line * 2
        canvas.drawText(d.weatherText2 ?: "", cx, y, textPaint); y += line
        canvas.drawText("${d.windDirection ?: ""}${d.windLevel ?: ""}级", cx, y, textPaint); y += line
        canvas.drawText(d.airLevel ?: "", cx, y, textPaint)
    }

    private fun drawLine(canvas: Canvas, cx: Float, w: Float, y: Float, prevY: Float?, nextY: Float?, color: Int) {
        linePaint.color = color
        prevY?.let { canvas.drawLine(0f, (it + y) / 2, cx, y, linePaint) }
        nextY?.let { canvas.drawLine(cx, y, w, (it + y) / 2, linePaint) }
        canvas.drawCircle(cx, y, linePaint.strokeWidth * 1.5f, linePaint)
    }

    private fun drawIcon(canvas: Canvas, icon: Int, type: Int, cx: Float, top: Float) {
        val res = if (type == 1) WeatherUtils.hfIconRes(icon) else WeatherUtils.weatherIconRes(icon)
        val size = (textPaint.textSize * 1.6f).toInt()
        ContextCompat.getDrawable(context, res)?.run {
            bounds = Rect((cx - size / 2).toInt(), top.toInt(), (cx + size / 2).toInt(), top.toInt() + size)
            draw(canvas)
        }
    }
}
