package com.privavio.uejeyxgha.weather

/**
 * [CitySelectActivity.cancelSelectionFromAction] を呼び出すコールバック。
 */
class OuterTaskCallback(
    private val activity: CitySelectActivity,
) : () -> Unit {
    override fun invoke() {
        activity.cancelSelection()
    }
}
