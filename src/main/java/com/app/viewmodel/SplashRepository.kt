package com.app.viewmodel

import app.data.repository.Element as AgreementLinks
import com.app.core.viewmodel.UiLaunchViewModel

class SplashRepository(WGSplashRepository: AgreementLinks) :
    UiLaunchViewModel() {

}
