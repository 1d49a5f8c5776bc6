/*
 * Wraps the fragment's date-picker call as a no-argument function object, usable anywhere a () ->
 * Unit callback is expected.
 */
package com.quanenix.app.memorial.ui

class ShowDatePickerAction(private val fragment: CommemorationDayFragment) : () -> Unit {
    override fun invoke() {
        fragment.showDatePicker()
    }
}
