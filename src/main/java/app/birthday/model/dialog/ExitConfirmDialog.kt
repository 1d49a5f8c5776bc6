/*
 * Shows a centered modal dialog that ignores back presses and outside touches, so only its own
 * views can close it. onCreate inflates the layout and attaches one shared click listener to three
 * views. Two of them just dismiss the dialog. The third notifies the optional callback and then
 * dismisses. The activity passed in is stored in init before onCreate runs, and setupViewGroup
 * later uses it to fill fl_bill.
 */
package app.birthday.model.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.system.util.setupViewGroup
import com.lq.weather.liuying.R

class ExitConfirmDialog(context: Activity) : Dialog(context, R.style.DialogTheme) {

    /**
     * Optional; when it is null, tapping iv_pay only dismisses the dialog.
     */
    var callback: OnConfirmListener? = null
    private var activity: Activity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_confirm)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        setupClicks()
    }

    fun setupClicks() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.tv_exit).setOnClickListener(ClickListener())
        findViewById<View>(R.id.iv_pay).setOnClickListener(ClickListener())
        // activity is assigned in init at construction, so it is already set whenever onCreate
        // reaches this call.
        setupViewGroup(activity as Activity, findViewById<FrameLayout>(R.id.fl_bill))
    }

    init {
        activity = context
    }

    interface OnConfirmListener {
        fun onConfirm()
    }


    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // Cancel and exit behave identically: they close the dialog without calling the
                // callback.
                R.id.tv_cancel, R.id.tv_exit -> this@ExitConfirmDialog.dismiss()
                R.id.iv_pay -> {
                    if (callback != null) {
                        // The callback runs before dismiss, while the dialog is still showing.
                        callback!!.onConfirm()
                    }
                    this@ExitConfirmDialog.dismiss()
                }
            }
        }
    }
}
