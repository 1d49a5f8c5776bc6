/*
 * Callable action that opens the third-party SDK list web page, passing a page type key and a
 * title.
 */
package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

class SdkListOpener(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        WebLauncher.openWebPageWithType(
            settings, "sdk_list_agreement", "第三方SDK列表"
        )
    }

}
