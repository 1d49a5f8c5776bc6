package com.privavio.uejeyxgha.weather

import android.os.Handler
import app.widget.refresh.layout.api.DateChecker

class QUEYXGSXSQEClosure6x1(
    private val weatherFragment: WeatherFragment,
    private val refreshLayout: DateChecker
) : () -> Unit {
    override fun invoke() {
        weatherFragment.refreshData()
        val handler = Handler()
        // Stop the refresh indicator two seconds later
        handler.postDelayed({ refreshLayout.finishRefresh() }, 2000L)
    }
}
