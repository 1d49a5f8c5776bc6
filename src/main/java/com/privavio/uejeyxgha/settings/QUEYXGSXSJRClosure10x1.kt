package com.privavio.uejeyxgha.settings

import app.web.common.agreement.AgreementLinks

class QUEYXGSXSJRClosure10x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        AgreementLinks.openAgreement(
            settings, "user_agreement", "用户协议"
        )
    }

}
