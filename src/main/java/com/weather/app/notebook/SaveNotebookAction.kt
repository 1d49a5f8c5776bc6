/*
 * Wraps the activity's saveNotebook call as a no-argument function.
 */
package com.weather.app.notebook

class SaveNotebookAction(
    private val activity: AddNotebookActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.saveNotebook()
    }
}
