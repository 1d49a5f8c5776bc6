package com.quanenix.app.memorial.ui

import app.birthday.model.common.AlarmScheduler
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity

class QUEYXGSXSPJClosure2x1(val f: ScheduleFragment) : () -> Unit {
  override operator fun invoke() {
    AddEventActivity.startSchedule(
      f.requireActivity(),
      f.scheduleType,
      AlarmScheduler.createEmptySchedule()
    )
  }
}
