package com.privavio.uejeyxgha.settings

import app.ui.dialog.DateChecker

class RevokeAgreementDialogAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.cancelDialog == null) {
            activity.cancelDialog = DateChecker(activity)
        }
        activity.cancelDialog!!.setCallback(
            RevokeAgreementCallback(activity)
        )
        activity.cancelDialog!!.show()
    }
}
