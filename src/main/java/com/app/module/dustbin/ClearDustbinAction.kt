package com.app.module.dustbin

import androidx.fragment.app.FragmentActivity
import app.base.util.MmkvUtils
import app.ui.dialog2.DustbinRepository
import app.ui.util.dialog.IconItem

class ClearDustbinAction(val fragment: DustbinFragment) : () -> Unit {
    override fun invoke() {
        MmkvUtils.putInt("dustbinCount", 0)
        DustbinRepository.clear()
        DustbinFragment.refreshDustbin(fragment)
        val activity: FragmentActivity = fragment.requireActivity()
        IconItem(activity).show()
    }
}
