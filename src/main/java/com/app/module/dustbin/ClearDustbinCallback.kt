/*
 * Handles confirmation of the clear dialog by passing a ClearDustbinAction for the same fragment
 * to runWhenVisible, along with the fragment's host activity.
 */
package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.system.util.runWhenVisible
import app.ui.dialog2.ClearConfirmDialog

class ClearDustbinCallback(val fragment: DustbinFragment) : ClearConfirmDialog.Callback {
    override fun onConfirm() {
        val activity: FragmentActivity = fragment.requireActivity()
        runWhenVisible(activity, ClearDustbinAction(fragment))
    }
}
