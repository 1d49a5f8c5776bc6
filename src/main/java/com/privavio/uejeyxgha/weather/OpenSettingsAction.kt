package com.privavio.uejeyxgha.weather

import com.privavio.uejeyxgha.settings.SettingsActivity
import android.content.Intent

class OpenSettingsAction(private val homeFragment: HomeFragment) : (() -> Unit) {
    override fun invoke() {
        // requireContext throws if the fragment is not attached.
        homeFragment.startActivity(Intent(homeFragment.requireContext(), SettingsActivity::class.java))
    }
}
