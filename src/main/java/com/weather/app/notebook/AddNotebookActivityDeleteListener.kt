/*
 * Handles the delete dialog's confirmation by removing AddNotebookActivity's shared notebookItem
 * through NotebookRepository, then closing the activity.
 */
package com.weather.app.notebook

import app.ui.notebook.NotebookDeleteDialog
import app.ui.notebook.NotebookRepository

class AddNotebookActivityDeleteListener(
    private val activity: AddNotebookActivity
) : NotebookDeleteDialog.OnDeleteListener {
    override fun delete() {
        // notebookItem must be set before delete runs, or the non-null assertion throws.
        val notebookItem = AddNotebookActivity.notebookItem!!
        NotebookRepository.delete(notebookItem)
        activity.finish()
    }
}
