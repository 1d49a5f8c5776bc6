/*
 * Opens the repeat settings screen with the fragment's repeat type and start date, passing 10002.
 */
package com.quanenix.app.memorial.ui

import com.privavio.uejeyxgha.nieuexhhxn.addevent.RepeatSettingActivity

class OpenRepeatSettingAction(val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        RepeatSettingActivity.start(fragment.requireActivity(), 10002, fragment.repeatType, fragment.year, fragment.month, fragment.day)
    }
}
