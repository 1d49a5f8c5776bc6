/*
 * Shows a dialog whose confirm button notifies an optional Callback and then closes, while its
 * cancel button closes without notifying it.
 */
package app.ui.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R

class ClearConfirmDialog(context: Context) : BaseDialog(context) {
    private val layoutId: Int = R.layout.fragment_exit

    /**
     * Optional listener. If it is left null, confirm still dismisses the dialog but notifies
     * nothing.
     */
    var callback: Callback? = null

    override fun getWidthRatio(): Float = 0.8f
    override fun getDimAmount(): Nothing? = null
    override fun getTheme(): Nothing? = null
    override fun getLayoutId(): Int = layoutId

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The context is cast to Activity, so the dialog must be built with an Activity context or
        // initView throws ClassCastException.
        val activity = mContext as Activity
        val layout = findViewById<FrameLayout>(R.id.fl_container)
        activity.setupViewGroup(layout, 1)
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            callback?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            (mContext as Activity).runWhenVisible {

            }
            dismiss()
        }
    }

    interface Callback {
        fun onConfirm()
    }
}
