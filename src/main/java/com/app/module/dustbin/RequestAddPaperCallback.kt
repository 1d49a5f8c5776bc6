package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.system.util.runWhenResumed
import app.ui.util.dialog.AddPaperDialog

class RequestAddPaperCallback(val fragment: DustbinFragment) : AddPaperDialog.Callback {
    override fun onConfirm() {
        val activity: FragmentActivity = fragment.requireActivity()
        runWhenResumed(activity, DustbinAddAction(fragment))
    }
}
