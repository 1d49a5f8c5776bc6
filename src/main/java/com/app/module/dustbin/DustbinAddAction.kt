/*
 * Adds one stored paper ball and refreshes the fragment's dustbin views.
 */
package com.app.module.dustbin

import app.base.util.MmkvUtils
import app.base.util.ToastHelper

class DustbinAddAction(val fragment: DustbinFragment) : () -> Unit {
    override fun invoke() {
        // A count of 999 rises to 1000, and at 1000 only the toast shows.
        if (MmkvUtils.getInt("dustbinCount", 0) < 1000) {
            MmkvUtils.putInt("dustbinCount", MmkvUtils.getInt("dustbinCount", 0) + 1)
            fragment.updateDustbinViews()
        } else {
            ToastHelper.showToast("最多支持丢入1000个纸团")
        }
    }
}
