package com.privavio.uejeyxgha.settings

import android.widget.Toast
import app.ui.dialog.RevokeAgreementDialog

class RevokeAgreementCallback(
    private val activity: AccountSettingsActivity
) : RevokeAgreementDialog.RevokeListener {
    // Tells the user and exits the app three seconds after the agreement is revoked
    override fun onRevoke() {
        Toast.makeText(
            activity,
            "已撤销协议，3s后将自动退出应用",
            Toast.LENGTH_SHORT
        ).show()
        // The 3000 ms delay matches the three seconds promised in the toast, so change both
        // together.
        activity.handler.postDelayed(
            activity.finishRunnable,
            3000L
        )
    }
}
