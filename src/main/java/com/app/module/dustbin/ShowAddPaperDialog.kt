/*
 * Shows a DustbinDialog whose confirm action runs RequestAddPaperCallback for this fragment.
 */
package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.ui.dialog2.DustbinDialog

class ShowAddPaperDialog(val fragment: DustbinFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        val activity: FragmentActivity = fragment.requireActivity()
        val dialog = DustbinDialog(activity)
        dialog.setOnConfirmListener(RequestAddPaperCallback(fragment))
        dialog.show()
    }
}
