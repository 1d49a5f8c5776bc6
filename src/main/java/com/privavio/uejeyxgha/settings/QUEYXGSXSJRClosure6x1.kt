package com.privavio.uejeyxgha.settings

import app.web.common.agreement.AgreementLinks

class QUEYXGSXSJRClosure6x1(val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        AgreementLinks.openAgreement(
            settings, "privacy_agreement", "隐私协议"
        )
    }

}
