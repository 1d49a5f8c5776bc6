package com.quanenix.app.memorial.ui

class ReloadCallback(private val fragment: CommemorationDayFragment) : () -> Unit {
    override fun invoke() {
        fragment.showDatePicker()
    }
}
