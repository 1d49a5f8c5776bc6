/*
 * Launches AddEventActivity for the fragment's current scheduleType, choosing both the matching
 * start method and the empty item that AlarmScheduler creates for that type.
 */
package com.quanenix.app.memorial.ui

import app.birthday.model.common.AlarmScheduler
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity

class AddEventAction(val f: ScheduleFragment) : () -> Unit {
  /**
   * If scheduleType is not 0, 1 or 2, no branch matches, so nothing is launched.
   */
  override operator fun invoke() {
    // Opens the add screen that matches the selected tab
    when (f.scheduleType) {
      // Each branch also forwards scheduleType unchanged, so a value of 1 reaches startBirthday as
      // 1.
      0 -> AddEventActivity.startSchedule(
        f.requireActivity(), f.scheduleType, AlarmScheduler.createEmptySchedule()
      )
      1 -> AddEventActivity.startBirthday(
        f.requireActivity(), f.scheduleType, AlarmScheduler.createEmptyBirthday()
      )
      2 -> AddEventActivity.startForCommemorationDay(
        f.requireActivity(), f.scheduleType, AlarmScheduler.createEmptyCommemorationDay()
      )
    }
  }
}
