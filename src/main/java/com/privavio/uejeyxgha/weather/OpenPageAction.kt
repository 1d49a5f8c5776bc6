/*
 * A no-argument callback that records an analytics event, closes the shared drawer, then opens
 * city selection with mode 1.
 */
package com.privavio.uejeyxgha.weather

import com.privavio.uejeyxgha.location.ui.CitySelectActivity2
import com.umeng.analytics.MobclickAgent

class OpenPageAction(private val fragment: CityManageFragment) : () -> Unit {

    override fun invoke() {
        MobclickAgent.onEvent(fragment.requireContext(), "wxtq_tjcs")
        // The drawer is held at companion level, so closing is skipped while it is null.
        CityManageFragment.drawerLayout?.closeDrawers()

        CitySelectActivity2.start(fragment.requireContext(), 1)
    }
}
