package com.amap.api.location

/** Stand-in for AMap's location callback (see AMapLocationClient). */
fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
