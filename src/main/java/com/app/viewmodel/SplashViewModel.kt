package com.app.viewmodel

import app.data.repository.SplashRepository
import com.app.core.viewmodel.UiLaunchViewModel

/**
 * Has no members of its own. All behaviour comes from UiLaunchViewModel.
 */
class SplashViewModel(splashRepository: SplashRepository) :
    UiLaunchViewModel() {

}
