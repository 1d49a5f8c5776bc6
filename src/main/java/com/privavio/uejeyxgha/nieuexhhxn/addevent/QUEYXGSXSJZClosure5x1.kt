package com.privavio.uejeyxgha.nieuexhhxn.addevent

class QUEYXGSXSJZClosure5x1(private val activity: ScheduleDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.showDeleteDialog()
    }
}
