/*
 * Opens the remarks settings screen with the fragment's current remark, passing 10004.
 */
package com.quanenix.app.memorial.ui

import com.privavio.uejeyxgha.nieuexhhxn.addevent.RemarksSettingActivity

class OpenRemarksSettingAction(val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        RemarksSettingActivity.start(fragment.requireActivity(), 10004, fragment.remark)
    }
}
