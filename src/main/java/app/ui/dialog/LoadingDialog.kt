package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

class LoadingDialog(context: Context) : Dialog(context, 2131820777) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492929)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
