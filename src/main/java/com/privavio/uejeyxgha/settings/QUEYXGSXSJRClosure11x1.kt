package com.privavio.uejeyxgha.settings

import app.web.common.agreement.AgreementLinks

class QUEYXGSXSJRClosure11x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        AgreementLinks.openAgreement(
            settings, "sdk_list_agreement", "第三方SDK列表"
        )
    }

}
