/*
 * Shows the DailyForecast entries and the place name handed over by the companion's start call,
 * using a vertical RecyclerView with RainAdapter. start stores both values in companion properties
 * before launching, and initData reads them back, so start must run before the activity is
 * created. onStart passes the fy_content container to setupViewGroup each time the screen becomes
 * visible.
 */
package com.privavio.uejeyxgha.weather

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2
import com.zenrotec.oieyueyxg.weather.DailyForecast
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import com.view.adapter.RainAdapter
import app.base.util.ActivityStyler
import app.base.util.MmkvUtils
import app.system.util.setupViewGroup

class RainListActivity : BaseActivity() {

    companion object {
        /**
         * These values live in the companion rather than in Intent extras, so they stay set after
         * the screen closes until the next start call replaces them.
         */
        var rainList: List<DailyForecast>? = null
        var cityInfo: CityInfo2? = null

        fun start(activity: FragmentActivity, list: List<DailyForecast>?, info: CityInfo2?) {
            rainList = list
            cityInfo = info
            activity.startActivity(Intent(activity, RainListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_rain_list

    override fun onStart() {
        super.onStart()
        val adContainer = findViewById<FrameLayout>(R.id.fy_content)
        setupViewGroup(this, adContainer)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are written on every creation, before any views are set up.
        MmkvUtils.put("is_weather", true)
        MmkvUtils.put("isFirst", true)
        
        ActivityStyler.adjustTopBar(
            this,
            findViewById<RelativeLayout>(R.id.rl_top)
        )
        ActivityStyler.setImmersive(this, false)
        
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v ->
            finish()
        }

        // Title shows the most specific place name available
        cityInfo?.let { 
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            // Empty strings are skipped. For example, district "" and city "Paris" gives "Paris".
            // If all three are empty or null, the title stays visible but blank.
            findViewById<TextView>(R.id.tv_title).text = 
                if (!it.district.isNullOrEmpty()) it.district
                else if (!it.city.isNullOrEmpty()) it.city
                else if (it.province != null) it.province else ""
        } ?: run {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }

        val adapter = RainAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = 
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The stored list is passed as is, so it is null when start was given null.
        adapter.setList(rainList)
    }

    override fun initEvent() {}
}
