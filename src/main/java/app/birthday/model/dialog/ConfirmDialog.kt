/*
 * Builds a modal confirm box from the dialog_confirm layout, with a title, body text, an optional
 * cancel button and an optional confirm label. The constructor only stores these values, and
 * initViews later writes them into the views. Each button first runs its listener, if one is set,
 * and then dismisses the dialog.
 */
package app.birthday.model.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.setupViewGroup
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R

class ConfirmDialog(context: Activity, title: String, content: String, showCancel: Boolean = true, confirmText: String? = null) : BaseDialog(context) {

    private var cancelListener: OnCancelListener? = null
    private var confirmListener: OnConfirmListener? = null
    private var title: String? = title
    private var content: String? = content
    private var showCancel: Boolean = true
    private var confirmText: String? = null
    private var activity: Activity? = null

    /**
     * This block runs after the property initializers above it, so it overwrites their defaults of
     * true and null. If it were moved above them, the defaults would win.
     */
    init {
        this.showCancel = showCancel
        this.confirmText = confirmText
        activity = context
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun getBottomView(): Nothing? {
        return null
    }

    override fun getTopView(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (cancelListener != null) {
                cancelListener!!.onConfirm()
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (confirmListener != null) {
                confirmListener!!.onConfirm()
            }
            dismiss()
        }
        // A null or empty title hides the title view. For example, title = "" leaves only the
        // content and the buttons.
        if (title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title)!!.text = title
        }
        // Null content keeps whatever text the layout defines, and so does a null confirmText
        // below.
        if (content != null) {
            findViewById<TextView>(R.id.tv_content)!!.text = content
        }
        if (!showCancel) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }
        if (confirmText != null) {
            findViewById<TextView>(R.id.tv_confirm).text = confirmText
        }
        // activity comes from the non-null constructor argument, so this branch runs each time
        // initViews is called.
        if (activity != null) {
            setupViewGroup(activity!!, findViewById<FrameLayout>(R.id.fl_bill))
        }
    }

    fun setOnConfirmListener(onClickListen: OnConfirmListener) {
        confirmListener = onClickListen
    }

    interface OnCancelListener {
        fun onConfirm()
    }


    interface OnConfirmListener {
        fun onConfirm()
    }
}
