package com.melvotor.app.memorial.addevent

class QUEYXGSXSJZClosure5x1(private val activity: ScheduleDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.requestDelete()
    }
}
