/*
 * Runs a feedback form screen. initData sets the title, the text watchers, the type radio group
 * and the buttons. The checked radio button sets feedbackType, and the commit button validates the
 * phone and content fields before it builds a FeedbackRequest for the view model. The view model's
 * feedbackResult, observed in observeData, carries back a message that is toasted before the
 * screen closes. A separate contact dialog is created on first use, reused on later openings, and
 * offers a copy-to-clipboard action.
 */
package com.privavio.uejeyxgha.settings

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lq.weather.liuying.R
import com.syvanex.model.FeedbackRequest
import com.privavio.uejeyxgha.zgywyc.BaseVmActivity
import com.app.viewmodel.FeedbackViewModel

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import app.base.util.StatusBarHelper
import com.blankj.utilcode.util.StringUtils
import app.base.util.ToastHelper

import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {

    /**
     * Type code sent with the request. It starts at 1, the same code the rb_jy branch sets, and
     * onFeedbackTypeChanged overwrites it with 1, 2, 3 or 99.
     */
    var feedbackType = 1
    /**
     * Created on the first showContactDialog call and kept for reuse. dismissDialog dereferences
     * it with !!, which holds because that listener is only attached after creation.
     */
    var contactDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun createViewModel(): FeedbackViewModel =
        getViewModel<FeedbackViewModel>()

    override fun initData(intent: Bundle?) {
        StatusBarHelper.setupTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.applyStyle(this)

        // The title depends on the jubao_type extra: 11 selects the first text, and any other
        // value, including the default 0 when the extra is absent, selects the second.
        getIntent()?.let {
            if (getIntent().getIntExtra("jubao_type", 0) == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }

        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))
        // A View keeps one click listener, so the onCancelClick listener set further down replaces
        // this one; both end in finish().
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }

        findViewById<EditText>(R.id.et_idea)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This fires on every edit while the text is 200 characters or longer, so each
                // further keystroke or deletion that leaves it at 200 or more shows the toast
                // again. It only warns and does not cut the text.
                if (findViewById<EditText>(R.id.et_idea).getText().length >= 200) ToastHelper.show("已达到最大输入限制")
            }
            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<EditText>(R.id.et_phone)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, id -> onFeedbackTypeChanged(group, id) }
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { onCommitClick(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { onContactServiceClick(it) }
    }

    override fun initEvent() {}

    override fun observeData() {
        viewModel.feedbackResult.observe(this) { onFeedbackResult(it) }
    }

    private fun onBackClick(v: android.view.View?) {
        finish()
    }

    private fun onFeedbackTypeChanged(group: RadioGroup?, checkedId: Int) {
        // Each branch stores the type code and colors the checked button black_75, while the other
        // three go back to black. An id outside the four leaves feedbackType and the colors as
        // they were.
        when (checkedId) {
            R.id.rb_gz -> {
                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(getResources().getColor(R.color.black_75))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(getResources().getColor(R.color.black))
            }
            R.id.rb_jy -> {
                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(getResources().getColor(R.color.black_75))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(getResources().getColor(R.color.black))
            }
            R.id.rb_qt -> {
                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(getResources().getColor(R.color.black_75))
            }
            R.id.rb_ts -> {
                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(getResources().getColor(R.color.black_75))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(getResources().getColor(R.color.black))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(getResources().getColor(R.color.black))
            }
        }
    }

    private fun onCommitClick(v: android.view.View?) {
        // The length is measured before trimming, so surrounding spaces count toward the 11
        // characters.
        if (findViewById<EditText>(R.id.et_phone).getText().toString().length != 11) {
            ToastHelper.show("请输入正确的手机号码")
            return
        }
        // A field counts as empty when nothing remains after trimming every character at or below
        // the space code point. For example, a content field holding only newlines fails here.
        if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).getText().toString().trim { it <= ' ' })
            || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).getText().toString().trim { it <= ' ' })
            || findViewById<EditText>(R.id.et_phone).getText().toString().length != 11
        ) {
            ToastHelper.show("反馈内容或者联系人不能为空")
        } else {
            // Content and contact are sent trimmed. appSource is the fixed value lytq, and the
            // version and device id come from the utility library.
            val request = FeedbackRequest()
            request.appSource = "lytq"
            request.appVersion = AppUtils.getAppVersionName()
            request.deviceId = DeviceUtils.getUniqueDeviceId()
            request.content = findViewById<EditText>(R.id.et_idea).getText().toString().trim { it <= ' ' }
            request.contactInformation = findViewById<EditText>(R.id.et_phone).getText().toString().trim { it <= ' ' }
            request.feedbackType = feedbackType
            // The reply arrives later through feedbackResult and is handled by onFeedbackResult.
            viewModel.getFeedback(request)
        }
    }

    /**
     * Whatever message arrives is shown and the activity finishes, so the form is not kept open
     * for another attempt after any reply.
     */
    private fun onFeedbackResult(msg: String) {
        ToastHelper.show(msg)
        finish()
    }

    private fun onContactServiceClick(v: android.view.View?) {
        showContactDialog()
    }

    fun showContactDialog() {
        if (contactDialog == null) {
            contactDialog = Dialog(this, R.style.dialogTransparent)
        }
        // The content view and both listeners are set again on every call, so reopening rebuilds
        // the layout on the same Dialog instance.
        contactDialog!!.setContentView(R.layout.dialog_contact_service)
        contactDialog!!.findViewById<android.view.View>(R.id.tv_confirm).setOnClickListener { v -> dismissDialog(v) }
        contactDialog!!.findViewById<android.view.View>(R.id.tv_num).setOnClickListener { v -> onCopyNumberClick(v) }
        contactDialog!!.setCanceledOnTouchOutside(true)
        contactDialog!!.show()
    }

    private fun onCopyNumberClick(v: android.view.View?) {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies a fixed text under the clip label Label, no matter what tv_num displays.
        cm.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
        Toast.makeText(getApplication(), "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun dismissDialog(v: android.view.View?) {
        // Hides the dialog without discarding it, so the next showContactDialog reuses the same
        // instance.
        contactDialog!!.dismiss()
    }

    /**
     * This is the listener that stays on iv_back, because it is attached after onBackClick.
     */
    private fun onCancelClick(v: android.view.View?) {
        finish()
    }
}
