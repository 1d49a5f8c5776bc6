/*
 * Opens the about screen from the settings activity whenever this callback is invoked.
 */
package com.privavio.uejeyxgha.settings

import android.content.Intent

class AboutOpener(private val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        settings.startActivity(Intent(settings, AboutActivity::class.java))
    }
}
