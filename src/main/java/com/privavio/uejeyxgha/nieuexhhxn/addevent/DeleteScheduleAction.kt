/*
 * Function object that asks the details screen to show its delete dialog.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

class DeleteScheduleAction(private val activity: ScheduleDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.showDeleteDialog()
    }
}
