package com.app.viewmodel

import app.data.repository.AgreementLinks
import com.app.core.viewmodel.UiLaunchViewModel

class SplashRepository(WGSplashRepository: AgreementLinks) :
    UiLaunchViewModel() {

}
