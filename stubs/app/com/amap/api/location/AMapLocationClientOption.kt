/*
 * Only needAddress is ever read back here; AMap's client also applies the mode, once-location and
 * timeout settings.
 */
package com.amap.api.location

/** Stand-in for AMap's location options (see AMapLocationClient): the options the app sets. */
class AMapLocationClientOption {
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private var mode = AMapLocationMode.Hight_Accuracy
    private var once = false
    private var onceLatest = false
    private var needAddress = true
    private var timeout = 30000L

    val isNeedAddress get() = needAddress

    fun setLocationMode(mode: AMapLocationMode) = apply { this.mode = mode }
    fun setOnceLocation(once: Boolean) = apply { this.once = once }
    fun setOnceLocationLatest(latest: Boolean) = apply { onceLatest = latest }
    fun setNeedAddress(need: Boolean) = apply { needAddress = need }
    fun setHttpTimeOut(timeout: Long) = apply { this.timeout = timeout }
}
