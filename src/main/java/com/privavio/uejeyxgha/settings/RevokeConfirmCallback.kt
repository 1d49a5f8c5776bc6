/*
 * When the revoke-agreement dialog is confirmed, clears the stored agreement status, shows a short
 * toast and schedules the settings activity's finish runnable on its handler.
 */
package com.privavio.uejeyxgha.settings

import android.widget.Toast
import app.system.util.AgreementPrefs
import app.ui.dialog.RevokeAgreementDialog

class RevokeConfirmCallback(val settings: SettingsActivity) : RevokeAgreementDialog.Listener {
    override fun onConfirm() {
        // Set first, so the revoked status is already recorded before the delayed exit runs.
        AgreementPrefs.agreementStatus = false
        Toast.makeText(
            settings, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT
        ).show()
        // Leave the app three seconds after the agreement was revoked.
        settings.handler.postDelayed(settings.finishRunnable, 3000)
    }

}
