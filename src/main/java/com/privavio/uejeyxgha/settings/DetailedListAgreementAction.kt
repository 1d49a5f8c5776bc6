/*
 * A no-argument callable that opens the detailed-list agreement web page from account settings.
 */
package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

class DetailedListAgreementAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    override fun invoke() {
        // Passes the page type key and a fixed title.
        WebLauncher.openWebPageWithType(
            activity,
            "detailed_list_agreement",
            "收集个人信息明示清单"
        )
    }
}
