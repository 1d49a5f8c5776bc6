/*
 * Callable action that opens the privacy agreement web page, passing the settings activity, a page
 * type key and a title.
 */
package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

class PrivacyAgreementOpener(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        WebLauncher.openWebPageWithType(
            settings, "privacy_agreement", "隐私协议"
        )
    }

}
