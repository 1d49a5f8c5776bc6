/*
 * Wraps a CitySelectActivity as a no-argument function value, so whoever holds it can cancel that
 * activity's selection just by invoking it.
 */
package com.privavio.uejeyxgha.weather

/**
 * 取消选择：[CitySelectActivity.cancelSelection]
 */
class CancelSelectionAction(
    private val activity: CitySelectActivity,
) : () -> Unit {
    override fun invoke() {
        activity.cancelSelection()
    }
}
