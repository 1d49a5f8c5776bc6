/*
 * Shows a screen for editing a remark, prefilled from text passed through the companion object,
 * with a live character counter and a confirm action that hands the text back to the caller. The
 * caller opens it with start and a request code. Confirming returns RESULT_OK with the text under
 * the "remarkString" extra, while the back button closes the screen without setting a result. The
 * prefill lives in a static field, so start must set it before the activity is created.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity

import app.base.util.ClickBinder
import app.base.util.StatusBarHelper

class RemarksSettingActivity : BaseActivity() {


    companion object {
        /**
         * This is shared across instances and is never reset here, so a launch that skips start
         * shows the text left from the previous call.
         */
        var remarks: String = ""
        fun start(activity: Activity, context_code: Int, remarks: String) {
            RemarksSettingActivity.remarks = remarks
            // context_code is the request code the caller gets back in onActivityResult.
            activity.startActivityForResult(Intent(activity, RemarksSettingActivity::class.java), context_code)
        }

        fun onBackClick(remarksSettingActivity: RemarksSettingActivity, it: View?) {
            remarksSettingActivity.finish()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remarks_setting
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.applyTopPadding(this, findViewById<RelativeLayout>(R.id.remarks_setting_rl_top))
        StatusBarHelper.setDarkMode(this, true)
        findViewById<EditText>(R.id.remarks_setting_edit_remarks).setText(remarks)
        // The counter shows the current length over 30, so a 12-character remark shows "12/30";
        // nothing in this code limits input to 30.
        findViewById<TextView>(R.id.remarks_setting_remarks_quantity).setText(remarks.length.toString() + "/30")
        findViewById<TextView>(R.id.remarks_setting_back).setOnClickListener {
            onBackClick(this, it)
        }
        ClickBinder.bindClick(findViewById<TextView>(R.id.remarks_setting_right_title), object : ClickBinder. ClickAction {
            override fun onClick() {
                val intent = Intent()
                // The text is read when the click happens, so it carries the edited text rather
                // than the initial remarks value.
                intent.putExtra("remarkString", findViewById<EditText>(R.id.remarks_setting_edit_remarks).text.toString())
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        findViewById<EditText>(R.id.remarks_setting_edit_remarks).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // This runs after every edit, including pastes, so the counter stays in step with
                // the field.
                findViewById<TextView>(R.id.remarks_setting_remarks_quantity).text = editable?.length.toString() + "/30"
            }
        })
    }

    override fun initEvent() {

    }
}
