package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for AMap's location client (the SDK needs the device's location hardware and AMap's servers).
 * The fix comes from a setting: SharedPreferences "amap_location" with province, city, district, adCode
 * and errorCode (0 = success). With no adCode set, or a non-zero errorCode, the request fails as the SDK
 * reports it. Each startLocation() answers once, on the main thread.
 */
class AMapLocationClient(context: Context) {
    private val settings = context.applicationContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private var option: AMapLocationClientOption? = null
    private var pending: Runnable? = null

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun startLocation() {
        stopLocation()
        val location = AMapLocation()
        location.province = settings.getString("province", null)
        location.city = settings.getString("city", null)
        location.district = settings.getString("district", null)
        location.adCode = settings.getString("adCode", null)
        location.errorCode = settings.getInt("errorCode", if (location.adCode.isNullOrEmpty()) AMapLocation.ERROR_CODE_FAILURE_LOCATION else 0)
        location.errorInfo = if (location.errorCode == 0) "success" else "定位失败"
        if (option?.isNeedAddress == false) {
            location.province = null; location.city = null; location.district = null
        }
        pending = Runnable { pending = null; listener?.onLocationChanged(location) }.also { handler.post(it) }
    }

    fun stopLocation() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    companion object {
        const val SETTINGS = "amap_location"
    }
}
