/*
 * Handles a city tap in the city-management drawer: it flags a pending switch, closes the drawer,
 * and 100 ms later posts a "city_select" HomeEvent on the default EventBus.
 */
package com.privavio.uejeyxgha.weather

import com.syvanex.model.CityInfo2
import com.syvanex.model.HomeEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicReference

class CitySelectAction(
    private val fragment: CityManageFragment,
    private val adressManagerBean: AtomicReference<CityInfo2?>
) : () -> Unit {

    override fun invoke() {
        // Ignore the tap while the adapter is activated or a switch is already pending
        if (fragment.editable) {
            return
        }
        if (fragment.isSwitching) {
            return
        }
        // While this stays true, later taps return early above.
        fragment.isSwitching = true
        fragment.citiesChanged = false
        fragment.handler.postDelayed({
            EventBus.getDefault()
                .post(HomeEvent(adressManagerBean.get()!!.cityId, "city_select"))
        }, 100L)
        CityManageFragment.drawerLayout?.closeDrawers()
    }
}
