package com.privavio.uejeyxgha.settings

import org.jetbrains.anko.internals.AnkoInternals

class QUEYXGSXSJRClosure4x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        AnkoInternals.internalStartActivity(
            settings,
            FeedbackActivity::class.java,
            arrayOf()
        )
    }

}
