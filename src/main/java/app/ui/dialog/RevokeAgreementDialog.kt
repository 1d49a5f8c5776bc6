/*
 * Dialog built from the dialog_revoke_agreement layout. Its two optional callbacks, set through
 * setListener and setCallback, fire only when the sure button is tapped, while cancel just
 * dismisses the dialog.
 */
package app.ui.dialog

import android.content.Context
import android.widget.TextView
import app.system.util.setOnClick
import com.lq.weather.liuying.R

/**
 * 撤销同意隐私协议的确认框
 */
class RevokeAgreementDialog(context: Context) : BaseDialog(context) {

    interface Listener {
        fun onConfirm()
    }

    interface RevokeListener {
        fun onRevoke()
    }

    private var listener: Listener? = null
    private var callback: RevokeListener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setCallback(callback: RevokeListener) {
        this.callback = callback
    }

    override fun getLayoutId(): Int = R.layout.dialog_revoke_agreement

    override fun getDimAmount(): Float = 0.8f

    override fun initView() {
        // Runs listener before callback, skipping whichever one is unset, and dismisses last.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            listener?.onConfirm()
            callback?.onRevoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick { dismiss() }
    }
}
