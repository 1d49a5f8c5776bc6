/*
 * Gives view models one helper that starts coroutines bound to their lifetime, so clearing the
 * view model cancels them.
 */
package com.app.core.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class UiLaunchViewModel : ViewModel(), LifecycleObserver {

    /**
     * Runs on viewModelScope's main-thread dispatcher; callers can cancel early through the
     * returned Job.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch { block() }

}
