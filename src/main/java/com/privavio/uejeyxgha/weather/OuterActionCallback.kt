package com.privavio.uejeyxgha.weather

/**
 * [CitySelectActivity.requestLocation] を呼び出すコールバック。
 */
class OuterActionCallback(
    private val activity: CitySelectActivity,
) : () -> Unit {
    override fun invoke() {
        activity.checkPermissionsAndLocate()
    }
}
