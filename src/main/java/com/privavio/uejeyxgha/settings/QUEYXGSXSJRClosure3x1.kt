package com.privavio.uejeyxgha.settings

import app.ui.dialog.AlarmScheduler

class QUEYXGSXSJRClosure3x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        if (settings.accountDialog == null) settings.accountDialog = AlarmScheduler(settings, 0)
        settings.accountDialog!!.setOnConfirmListener(LogoutCallback(settings))
        settings.accountDialog!!.show()
    }

}
