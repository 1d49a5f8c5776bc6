/*
 * Shows a modal consent dialog for the privacy policy and user service agreement, then reports the
 * user's choice through AgreementListener. The companion show sets the listener and owner activity
 * before showing, because the button handlers dereference the listener with !! and the back key
 * finishes the owner activity. onCreate sets up the window and calls initAgreementText, which
 * turns the two agreement titles into links handled by AgreementLinks. Agreeing dismisses the
 * dialog, while declining only notifies the listener and leaves it open.
 */
package app.main.ui.widget.dialog.agreement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.base.util.CacheManager
import app.ui.web.WebLauncher
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.lq.weather.liuying.R
import com.umeng.analytics.MobclickAgent

class AgreementDialog(context: Context) : Dialog(context) {
    var listener: AgreementListener? = null

    companion object{

        fun show(context: Activity?, listener: AgreementListener?) {
            // With a null activity every step is skipped and nothing is shown, so the !! below is
            // only reached once a dialog exists.
            val dialog = context?.let { AgreementDialog(it) }
            dialog?.listener = listener
            dialog?.setOwnerActivity(context!!)
            dialog?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_new_agreement)
        // Outside taps are ignored, so the dialog closes only through its buttons or through back.
        setCanceledOnTouchOutside(false)
        val window = window!!
        // Colour 0 is transparent, so the layout's own background shows; the width fills the
        // screen and the height follows the content.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initAgreementText()
    }

    // Back closes the owning activity; every key event is consumed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    fun initAgreementText() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "欢迎使用" + context.getString(R.string.app_name)
        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        // A highlight colour of 0 is transparent, so a tapped link gets no coloured press
        // background.
        tvAgreement.highlightColor = 0
        val builder = SpanUtils.with(findViewById(R.id.tv_agreement))
        builder.append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
        // SpanUtils applies the colour and click span to the most recently appended segment, so
        // each setter must follow the append of its title.
        builder.append("《隐私政策》")
        builder.setForegroundColor(Color.parseColor("#48C9E6"))
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementLinks.openPrivacyAgreement(context)
            }

            // Sets the link colour and underline after the default drawing, replacing the paint's
            // default link colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#48C9E6")
                ds.isUnderlineText = true
            }
        })
        builder.append("和")
        builder.append("《用户服务协议》")
        builder.setForegroundColor(Color.parseColor("#48C9E6"))
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementLinks.openUserAgreement(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#48C9E6")
                ds.isUnderlineText = true
            }
        })
        builder.append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
        // Writes the built text into tv_agreement, the view bound by SpanUtils.with.
        builder.create()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { view -> onCancelClick(view) }
        findViewById<LottieAnimationView>(R.id.tv_agree).setOnClickListener { view -> onAgreeClick(view) }
    }

    private fun onAgreeClick(view: View) {
        // Throws if show was given a null listener.
        listener!!.agree()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        listener!!.disagree()
    }

    object AgreementLinks {
        fun openUserAgreement(context: Context) {
            MobclickAgent.onEvent(context, "yhxy")
            // Both links write the same flag, so it only records that at least one was opened.
            CacheManager.put("agreementDialogIsClick" , true)
            WebLauncher.openWebPageWithType(context,"user_agreement", "用户协议", 1)
        }

        fun openPrivacyAgreement(context: Context) {
            MobclickAgent.onEvent(context, "ysxy")
            CacheManager.put("agreementDialogIsClick" , true)
            WebLauncher.openWebPageWithType(context,"privacy_agreement", "隐私协议", 1)
        }

    }

    interface AgreementListener {
        fun agree()
        fun disagree()
    }

}
