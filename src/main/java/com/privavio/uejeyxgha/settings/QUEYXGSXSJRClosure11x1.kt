package com.privavio.uejeyxgha.settings

import app.ui.web.WebLauncher

class QUEYXGSXSJRClosure11x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        WebLauncher.openWebPageWithType(
            settings, "sdk_list_agreement", "第三方SDK列表"
        )
    }

}
