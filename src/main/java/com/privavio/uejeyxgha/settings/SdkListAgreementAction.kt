/*
 * A no-argument callable that opens the SDK list agreement web page from account settings.
 */
package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

class SdkListAgreementAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    override fun invoke() {
        // Each call opens the page again, because the class keeps no state beyond the activity.
        WebLauncher.openWebPageWithType(
            activity,
            "sdk_list_agreement",
            "第三方SDK列表"
        )
    }
}
