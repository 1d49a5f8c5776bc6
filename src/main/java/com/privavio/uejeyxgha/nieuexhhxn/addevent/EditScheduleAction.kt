/*
 * Function object that opens the add-event screen for the shared schedule, then finishes the
 * details screen.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

class EditScheduleAction(private val activity: ScheduleDetailsActivity) : () -> Unit {
    override fun invoke() {
        AddEventActivity.startSchedule(activity, 0, ScheduleDetailsActivity.schedule)
        activity.finish()
    }
}
