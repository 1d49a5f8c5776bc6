package com.privavio.uejeyxgha.settings

import app.ui.dialog.DateChecker

class QUEYXGSXSJRClosure12x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        if (settings.状態 == null) settings.状態 = DateChecker(settings)
        settings.状態!!.setListener(RevokeDismissCallback(settings))
        settings.状態!!.show()
    }

}
