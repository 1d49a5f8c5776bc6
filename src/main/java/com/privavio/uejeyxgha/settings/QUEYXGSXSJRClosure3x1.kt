package com.privavio.uejeyxgha.settings

import app.ui.dialog.AlarmScheduler

class QUEYXGSXSJRClosure3x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        if (settings.定时器 == null) settings.定时器 = AlarmScheduler(settings, 0)
        settings.定时器!!.setListener(LogoutCallback(settings))
        settings.定时器!!.show()
    }

}
