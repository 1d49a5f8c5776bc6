/*
 * A no-argument callable that opens the privacy agreement web page from account settings.
 */
package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

class PrivacyAgreementAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    override fun invoke() {
        // Uses the activity given at construction to open the page.
        WebLauncher.openWebPageWithType(
            activity,
            "privacy_agreement",
            "隐私协议"
        )
    }
}
