/*
 * Works like the start picker but passes 2 instead of 1 and routes confirmation to
 * EndDateTimeSetListener, which changes only the end values and end label.
 */
package com.quanenix.app.memorial.ui

import app.birthday.model.dialog.DateTimePickerDialog

/** 显示结束时间选择器 */
class PickEndTimeAction(val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.pickerDialog = DateTimePickerDialog(fragment.requireContext(), 2, fragment.year, fragment.month, fragment.day, fragment.hour, fragment.minute, fragment.endYear, fragment.endMonth, fragment.endDay, fragment.endHour, fragment.endMinute)
        fragment.pickerDialog?.listener = (EndDateTimeSetListener(fragment))
        fragment.pickerDialog?.show()
    }
}
