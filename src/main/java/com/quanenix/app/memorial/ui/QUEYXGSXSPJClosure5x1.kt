package com.quanenix.app.memorial.ui

import app.birthday.model.alarm.AlarmScheduler
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity

class QUEYXGSXSPJClosure5x1(val f: ScheduleFragment) : () -> Unit {
  override operator fun invoke() {
    // Opens the add screen that matches the selected tab
    when (f.getCurrentTab()) {
      0 -> AddEventActivity.startSchedule(
        f.requireActivity(), f.getCurrentTab(), AlarmScheduler.scheduleDefault()
      )
      1 -> AddEventActivity.startBirthday(
        f.requireActivity(), f.getCurrentTab(), AlarmScheduler.birthdayDefault()
      )
      2 -> AddEventActivity.startForCommemorationDay(
        f.requireActivity(), f.getCurrentTab(), AlarmScheduler.commemorationDayDefault()
      )
    }
  }
}
