/*
 * Shows a loading dialog that the user cannot dismiss, through companion functions that keep one
 * shared instance: show creates and displays it for an activity, and close dismisses it and clears
 * the reference.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lq.weather.liuying.R

class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        // Neither outside taps nor the back key dismiss it, so only close removes it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /** 广告页面打开期间显示的加载框 */
    companion object {
        private var dialog: LoadingDialog? = null

        fun getInstance() = this

        fun show(startPage: FragmentActivity) {
            dialog = LoadingDialog(startPage).apply { show() }
        }

        fun close(startPage: FragmentActivity) {
            dialog?.dismiss()
            dialog = null
        }
    }
}
