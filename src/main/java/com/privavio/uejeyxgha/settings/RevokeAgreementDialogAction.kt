package com.privavio.uejeyxgha.settings

import app.ui.dialog.DateChecker

class RevokeAgreementDialogAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.logoutDialog == null) {
            activity.logoutDialog = DateChecker(activity)
        }
        activity.logoutDialog!!.setCallback(
            RevokeAgreementCallback(activity)
        )
        activity.logoutDialog!!.show()
    }
}
