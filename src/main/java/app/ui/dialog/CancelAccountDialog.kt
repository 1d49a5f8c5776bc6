/*
 * Shows an account-cancellation confirmation with one of two wordings picked by step, and reports
 * a press of the confirm button to a registered listener. The layout, width ratio and the lack of
 * animations are given through BaseDialog overrides.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.setOnClick
import app.system.util.setupViewGroup
import com.lq.weather.liuying.R

class CancelAccountDialog(val activity: Activity, var step: Int) : BaseDialog(activity) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Stays null until set; with no listener, confirm only closes the dialog.
     */
    var confirmListener: OnConfirmListener? = null
        private set

    fun setOnConfirmListener(onClickListen: OnConfirmListener) {
        confirmListener = onClickListen
    }

    override fun initView() {
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        activity.setupViewGroup(flContainer, 1)

        // Only step 1 gives the first confirmation text; any other value, such as 2, gives the
        // warning that cancellation cannot be undone.
        if (step == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        // The listener is called before dismiss, so it runs while the dialog is still showing.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            confirmListener?.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int = R.layout.dialog_cancel_account

    /**
     * Returning null for both animators means no enter or exit animation is supplied.
     */
    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null
}
