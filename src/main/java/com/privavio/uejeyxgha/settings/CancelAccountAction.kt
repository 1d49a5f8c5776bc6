package com.privavio.uejeyxgha.settings

import app.ui.dialog.CancelAccountDialog

class CancelAccountAction(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        // The dialog is created once and reused. The confirm listener is set again on every click.
        if (settings.accountDialog == null) settings.accountDialog = CancelAccountDialog(settings, 0)
        settings.accountDialog!!.setOnConfirmListener(LogoutCallback(settings))
        settings.accountDialog!!.show()
    }

}
