package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.repository.ApiException
import com.app.core.viewmodel.UiLaunchViewModel

class MainRepository(WGMainRepository: ApiException) :
    UiLaunchViewModel() {

    init {
        MutableLiveData<String>()
    }
}
