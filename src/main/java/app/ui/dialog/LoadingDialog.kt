package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class LoadingDialog(context: Context) : Dialog(context, 2131820777) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492929)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /** 广告页面打开期间显示的加载框 */
    companion object {
        private var dialog: LoadingDialog? = null

        fun getInstance() = this

        fun invoke(startPage: FragmentActivity) {
            dialog = LoadingDialog(startPage).apply { show() }
        }

        fun send(startPage: FragmentActivity) {
            dialog?.dismiss()
            dialog = null
        }
    }
}
