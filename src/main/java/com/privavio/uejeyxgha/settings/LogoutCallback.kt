/*
 * Confirm listener for the cancel-account dialog that hands confirmation to the settings
 * activity's logout dialog.
 */
package com.privavio.uejeyxgha.settings

import app.ui.dialog.CancelAccountDialog

class LogoutCallback(val settings: SettingsActivity) : CancelAccountDialog.OnConfirmListener {
    override fun onConfirm() {
        settings.showLogoutDialog()
    }

}
