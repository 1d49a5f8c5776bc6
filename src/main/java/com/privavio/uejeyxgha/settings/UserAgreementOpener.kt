/*
 * Callable action that opens the user agreement web page, passing the settings activity, a page
 * type key and a title.
 */
package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

class UserAgreementOpener(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        WebLauncher.openWebPageWithType(
            settings, "user_agreement", "用户协议"
        )
    }

}
