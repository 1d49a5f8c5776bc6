package com.obbenex.app.weather

import com.privavio.uejeyxgha.settings.SettingsActivity
import org.jetbrains.anko.support.v4.startActivity

class QUEYXGSXSQFClosure5x1(private val homeFragment: HomeFragment) : (() -> Unit) {
    override fun invoke() {
        homeFragment.startActivity<SettingsActivity>()
    }
}
