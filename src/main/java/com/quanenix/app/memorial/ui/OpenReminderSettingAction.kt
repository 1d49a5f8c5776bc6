/*
 * Opens the reminder settings screen with the fragment's current reminders, passing the number
 * 10001.
 */
package com.quanenix.app.memorial.ui

import com.privavio.uejeyxgha.nieuexhhxn.addevent.ReminderSettingActivity

class OpenReminderSettingAction(val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        ReminderSettingActivity.start(fragment.requireActivity(), 10001, fragment.reminders)
    }
}
