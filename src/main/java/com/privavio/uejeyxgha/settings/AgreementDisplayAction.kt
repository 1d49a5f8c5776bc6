/*
 * Invoking it opens the "detailed_list_agreement" web page from the settings screen, titled in
 * Chinese.
 */
package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

/**
 * Implements () -> Unit, so it can be passed as a no-argument callback.
 */
class AgreementDisplayAction(private val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
       WebLauncher.openWebPageWithType(
            settings,
            "detailed_list_agreement",
            "收集个人信息明示清单"
        )
    }
}
