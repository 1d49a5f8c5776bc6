package com.privavio.uejeyxgha.settings

import app.ui.dialog.DateChecker

class QUEYXGSXSJRClosure12x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        if (settings.ss == null) settings.ss = DateChecker(settings)
        settings.ss!!.setListener(RevokeDismissCallback(settings))
        settings.ss!!.show()
    }

}
