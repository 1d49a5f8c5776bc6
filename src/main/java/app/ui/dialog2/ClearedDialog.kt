/*
 * Shows a dim-backed dialog whose container is filled by setupViewGroup on the hosting activity
 * with argument 1. Pressing the quit button calls the optional confirm listener and then closes
 * the dialog. It has no enter or exit animation.
 */
package app.ui.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.setupViewGroup
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R

class ClearedDialog(context: Context) : BaseDialog(context) {
    private var activity: Context?=null
    var confirmListener: OnConfirmListener?=null
    val layoutRes =R.layout.dialog_ptl

    interface OnConfirmListener {
        fun onConfirm()
    }

    init {
        activity = context
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The dialog must be built with an Activity context, because any other context makes this
        // cast throw ClassCastException.
        val act = activity as Activity
        val fl_container: FrameLayout = findViewById(R.id.fl_container)
        act.setupViewGroup(fl_container, 1)
        val bt_quit: TextView =findViewById(R.id.bt_quit)
        bt_quit.setOnClickListener {
            onQuitClick()
        }
    }
    private fun onQuitClick(){
        // The listener runs before dismiss, and when no listener is set the dialog still closes.
        this.confirmListener?.onConfirm()
        this.dismiss()
    }

    override fun getLayoutId(): Int = layoutRes

    override fun getEnterAnimator(): Nothing? = null

    override fun getExitAnimator(): Nothing? = null

    override fun getDimAmount(): Float = 0.8f
}
