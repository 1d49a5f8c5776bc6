/*
 * View model built from a MainRepository, which it does not keep, exposing no members.
 */
package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.repository.MainRepository
import com.app.core.viewmodel.UiLaunchViewModel

class MainViewModel(mainRepository: MainRepository) :
    UiLaunchViewModel() {

    init {
        MutableLiveData<String>()
    }
}
