/*
 * Handles confirmation of a DustbinDialog by passing a DustbinAddAction for the same fragment to
 * runWhenResumed, along with the fragment's host activity.
 */
package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.system.util.runWhenResumed
import app.ui.dialog2.DustbinDialog

class RequestAddPaperCallback(val fragment: DustbinFragment) : DustbinDialog.OnConfirmListener {
    override fun onConfirm() {
        val activity: FragmentActivity = fragment.requireActivity()
        runWhenResumed(activity, DustbinAddAction(fragment))
    }
}
