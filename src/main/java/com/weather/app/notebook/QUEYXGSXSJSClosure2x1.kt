package com.weather.app.notebook

class QUEYXGSXSJSClosure2x1(
    private val activity: AddNotebookActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.showPictureDialog()
    }
}
