/*
 * Shows a fixed message through BaseDialog's layout and width hooks, with 0.8 as the width
 * percent. Its single button only dismisses the dialog.
 */
package app.birthday.base.common.view

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R

class RemindDialog(context: Context, message: String,) : BaseDialog(context) {

    private var messageText = message
    override fun initView() {
        findViewById<TextView>(R.id.dialog_remind_message).text =  messageText
        findViewById<TextView>(R.id.dialog_remind_i_know).setOnClickListener { this.dismiss() }
    }

    override fun getWidthPercent(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_remind_view
    }

    /**
     * Both animator hooks return null, so no show or dismiss animator is supplied.
     */
    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }


}
