/*
 * Pull-to-refresh callback that triggers a fragment refresh, then ends the layout's indicator.
 */
package com.privavio.uejeyxgha.weather

import android.os.Handler
import com.scwang.smart.refresh.layout.api.RefreshLayout

class RefreshAction(
    private val weatherFragment: WeatherFragment,
    private val refreshLayout: RefreshLayout
) : () -> Unit {
    override fun invoke() {
        weatherFragment.refreshNetworkState(true)
        // The no-argument Handler uses the calling thread's looper, so this must be invoked on a
        // looper thread.
        val handler = Handler()
        // Stop the refresh indicator two seconds later
        handler.postDelayed({ refreshLayout.finishRefresh() }, 2000L)
    }
}
