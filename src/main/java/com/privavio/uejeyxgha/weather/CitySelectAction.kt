package com.privavio.uejeyxgha.weather

import com.syvanex.model.AdressManagerBean
import com.syvanex.model.CitySelectEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicReference

class CitySelectAction(
    private val fragment: CityManageFragment,
    private val adressManagerBean: AtomicReference<AdressManagerBean?>
) : () -> Unit {

    override fun invoke() {
        // Ignore the tap while the adapter is activated or a switch is already pending
        if (fragment.adapter.isActivated) {
            return
        }
        if (fragment.isSwitching) {
            return
        }
        fragment.isSwitching = true
        fragment.handler.postDelayed({
            EventBus.getDefault()
                .post(CitySelectEvent(adressManagerBean.get()!!.cityId, "city_select"))
        }, 100L)
        CityManageFragment.drawerLayout?.closeDrawers()
    }
}
