/*
 * Creates the activity's revoke dialog only on first use and reuses it afterwards, attaching a new
 * RevokeAgreementCallback before each show.
 */
package com.privavio.uejeyxgha.settings

import app.ui.dialog.RevokeAgreementDialog

class RevokeAgreementDialogAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.revokeDialog == null) {
            activity.revokeDialog = RevokeAgreementDialog(activity)
        }
        activity.revokeDialog!!.setCallback(
            RevokeAgreementCallback(activity)
        )
        activity.revokeDialog!!.show()
    }
}
