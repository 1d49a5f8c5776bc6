package com.privavio.uejeyxgha.settings

import app.ui.dialog.RevokeAgreementDialog

class RevokeAgreementDialogAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.logoutDialog == null) {
            activity.logoutDialog = RevokeAgreementDialog(activity)
        }
        activity.logoutDialog!!.setCallback(
            RevokeAgreementCallback(activity)
        )
        activity.logoutDialog!!.show()
    }
}
