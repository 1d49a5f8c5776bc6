/*
 * Creates the activity's delete dialog on first call and reuses it afterwards, attaching a new
 * activity-bound delete listener each time before showing it.
 */
package com.weather.app.notebook

import app.ui.notebook.NotebookDeleteDialog

class DeleteNotebookAction(
    private val activity: AddNotebookActivity
) : Function0<Unit> {
    override fun invoke() {
        if (activity.deleteDialog == null)
            activity.deleteDialog = NotebookDeleteDialog(activity)
        activity.deleteDialog!!.setOnDeleteListener(
            AddNotebookActivityDeleteListener(activity)
        )
        activity.deleteDialog!!.show()
    }
}
