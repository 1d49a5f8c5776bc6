/*
 * Wraps a CitySelectActivity as a no-argument function value; each invocation delegates to the
 * activity's permission check and location request.
 */
package com.privavio.uejeyxgha.weather

/**
 * 检查定位权限并定位：[CitySelectActivity.checkPermissionsAndLocate]
 */
class LocateAction(
    private val activity: CitySelectActivity,
) : () -> Unit {
    override fun invoke() {
        activity.checkPermissionsAndLocate()
    }
}
