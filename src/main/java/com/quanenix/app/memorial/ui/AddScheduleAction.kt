/*
 * Launches AddEventActivity's schedule screen with a new empty schedule whatever the fragment's
 * scheduleType is, but still passes that value along unchanged.
 */
package com.quanenix.app.memorial.ui

import app.birthday.model.common.AlarmScheduler
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity

class AddScheduleAction(val f: ScheduleFragment) : () -> Unit {
  override operator fun invoke() {
    AddEventActivity.startSchedule(
      f.requireActivity(),
      f.scheduleType,
      AlarmScheduler.createEmptySchedule()
    )
  }
}
