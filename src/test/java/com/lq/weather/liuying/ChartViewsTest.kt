package com.lq.weather.liuying

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.privavio.uejeyxgha.bxaeexd.circlebar.SelectDotView
import com.privavio.uejeyxgha.bxaeexd.circlebar.SunMoonView
import com.privavio.uejeyxgha.bxaeexd.circlebar.TrendChartView
import com.widget.lockable.TemperatureChartView
import com.zenrotec.oieyueyxg.weather.DailyForecast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

/** The weather page's chart views as they draw their data. */
class ChartViewsTest : AppTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /** A canvas that keeps the texts and circle paints it is asked to draw. */
    private class Recorder : Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)) {
        val texts = mutableListOf<Pair<String, Float>>()
        val circles = mutableListOf<Paint>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text to y }
        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { circles += paint }
    }

    private fun View.laidOut(width: Int, height: Int) = apply {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    @Test
    fun theSunArcDrawsJustAfterSunrise() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = System.currentTimeMillis()
        val day = DailyForecast().apply { sunrise = format.format(Date(now - 2 * 60_000)); sunset = format.format(Date(now + 10 * 3_600_000)) }
        SunMoonView(context).apply { setMoonSun(day) }.onDraw(Recorder())
    }

    @Test
    fun trendChartTakesAnEmptyList() {
        TrendChartView(context).setData(ArrayList())
    }

    @Test
    fun selectDotFillsOnlyWhenSelected() {
        val dot = SelectDotView(context).laidOut(40, 120) as SelectDotView
        fun fills() = Recorder().also { dot.onDraw(it) }.circles.count { it === dot.fillPaint }
        assertEquals(0, fills())
        dot.setSelect(true)
        assertEquals(2, fills())
    }

    @Test
    fun aFrostyWeekStaysInsideTheTemperatureChart() {
        val days = (1..7).map { i ->
            DailyForecast().apply { predictDate = "2026-01-0$i"; conditionDay = "晴"; tempDay = "${-2 - i}"; tempNight = "${-14 - i}" }
        }
        val chart = (TemperatureChartView(context).laidOut(1000, 600) as TemperatureChartView).apply { setData(ArrayList(days)) }
        val texts = Recorder().also { chart.onDraw(it) }.texts
        assertTrue(texts.any { it.first == "-21°" })
        assertTrue(texts.toString(), texts.all { it.second in 0f..600f })
    }
}
