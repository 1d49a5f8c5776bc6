/*
 * Starts the clearing flow by reading the stored dustbin count. Only when that count is positive
 * does it show a confirm dialog wired to ClearDustbinCallback.
 */
package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.base.util.MmkvUtils
import app.ui.dialog2.ClearConfirmDialog

class ClearDustbinCheck(val fragment: DustbinFragment) : () -> Unit {
    override fun invoke() {
        if (MmkvUtils.getInt("dustbinCount", 0) > 0) {
            val activity: FragmentActivity = fragment.requireActivity()
            val dialog = ClearConfirmDialog(activity)
            dialog.callback = ClearDustbinCallback(fragment)
            dialog.show()
        }
    }
}
