package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.ui.util.dialog.AddPaperDialog

class ShowAddPaperDialog(val fragment: DustbinFragment) : () -> Unit {
    override fun invoke() {
        val activity: FragmentActivity = fragment.requireActivity()
        val dialog = AddPaperDialog(activity)
        dialog.setCallback(RequestAddPaperCallback(fragment))
        dialog.show()
    }
}
