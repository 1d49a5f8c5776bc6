/*
 * Callable action that opens the feedback screen, using the settings activity as context.
 */
package com.privavio.uejeyxgha.settings

import android.content.Intent

class FeedbackOpener(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        settings.startActivity(Intent(settings, FeedbackActivity::class.java))
    }

}
