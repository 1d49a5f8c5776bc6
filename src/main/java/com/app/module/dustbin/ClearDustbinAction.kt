/*
 * Empties the dustbin when invoked: it zeroes the stored count, clears the repository, refreshes
 * the fragment's views, and then shows a cleared dialog.
 */
package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.base.util.MmkvUtils
import app.ui.dialog2.DustbinRepository
import app.ui.dialog2.ClearedDialog

class ClearDustbinAction(val fragment: DustbinFragment) : () -> Unit {
    override fun invoke() {
        MmkvUtils.putInt("dustbinCount", 0)
        DustbinRepository.clear()
        fragment.updateDustbinViews()
        val activity: FragmentActivity = fragment.requireActivity()
        ClearedDialog(activity).show()
    }
}
