package com.privavio.uejeyxgha.settings

import app.ui.dialog.AlarmScheduler

class LogoutCallback(val settings: SettingsActivity) : AlarmScheduler.OnConfirmListener {
    override fun onConfirm() {
        settings.showLogoutDialog()
    }

}
