/*
 * Wraps the activity's showPictureDialog call as a no-argument function.
 */
package com.weather.app.notebook

class ShowPictureDialogAction(
    private val activity: AddNotebookActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.showPictureDialog()
    }
}
