package com.privavio.uejeyxgha.settings

import app.ui.dialog.RevokeAgreementDialog

class RevokeAgreementAction(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        // The dialog is created once and reused. Only the Listener is set here, and the
        // RevokeListener is left as it was.
        if (settings.revokeDialog == null) settings.revokeDialog = RevokeAgreementDialog(settings)
        settings.revokeDialog!!.setListener(RevokeConfirmCallback(settings))
        settings.revokeDialog!!.show()
    }

}
