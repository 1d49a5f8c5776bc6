/*
 * Builds a date-time picker seeded with both the stored start and end values. It keeps the picker
 * in the fragment's pickerDialog and routes its confirmation to BeginDateTimeSetListener.
 */
package com.quanenix.app.memorial.ui

import app.birthday.model.dialog.DateTimePickerDialog

/** 开始时间选择器 */
class PickBeginTimeAction(val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.pickerDialog = DateTimePickerDialog(fragment.requireContext(), 1, fragment.year, fragment.month, fragment.day, fragment.hour, fragment.minute, fragment.endYear, fragment.endMonth, fragment.endDay, fragment.endHour, fragment.endMinute)
        fragment.pickerDialog?.listener = (BeginDateTimeSetListener(fragment))
        fragment.pickerDialog?.show()
    }
}
