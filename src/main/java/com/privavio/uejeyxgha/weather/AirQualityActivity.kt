package com.privavio.uejeyxgha.weather

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.util.StatusBarHelper
import app.system.util.runWhenVisible
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 空气质量查询：输入城市名，显示其空气质量指数、等级与排名
 */
class AirQualityActivity : BaseActivity() {
    /**
     * Tied to this activity and cancelled in onDestroy, so pending queries stop with the screen.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun getLayoutId(): Int = R.layout.activity_air_quality

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Prefills the query from the "city" extra. A missing extra leaves the field empty.
        findViewById<EditText>(R.id.et_query_content).setText(intent.getStringExtra("city"))
    }

    override fun initEvent() {
        // Submitting the query is routed through runWhenVisible.
        findViewById<View>(R.id.tv_query).setOnClickListener { runWhenVisible(QueryContentSubmitAction(this)) }
    }

    fun requestAirByCityFor(cityName: String) {
        // Form-encoded header plus a single "city" parameter. The name is also passed on
        // separately to AirQueryCoroutine.
        val header = mapOf<String, Any>("Content-Type" to "application/x-www-form-urlencoded")
        scope.launch(block = AirQueryCoroutine(header, mapOf("city" to cityName), this, cityName))
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /**
     * Sets both the level text and its color together.
     */
    fun showTodayAirFor(level: String, color: Int) {
        findViewById<TextView>(R.id.tv_today_air).apply {
            text = level
            setTextColor(color)
        }
    }
}
