/*
 * Lets the user pick a repeat mode for an event and return it to the screen that launched it. A
 * caller sets the starting mode and three day values through start, which stores them in companion
 * fields before launching for a result. Radio-button changes update selectedRepeat and the summary
 * label. Confirming returns only selectedRepeat under "repeatSettingState". Cancel or back closes
 * at once when the mode is unchanged, or asks for confirmation when it differs from initialRepeat.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity

import app.base.util.ClickBinder
import app.base.util.StatusBarHelper
import app.birthday.model.dialog.ExitConfirmDialog
import com.quanenix.app.memorial.ui.DateUtil

class RepeatSettingActivity : BaseActivity() {

    /**
     * These fields are companion-level, so every instance of this screen shares them. Launching
     * without start keeps whatever values the last caller left.
     */
    companion object {
        // Repeat mode: 0 = no repeat, 1 = daily, 2 = custom
        var initialRepeat:Int=0
        var selectedRepeat: Int=0
        var repeatDay1:Int=0
        var repeatDay2:Int=0
        var repeatDay3:Int=0
        /**
         * The values are stored before startActivityForResult, so initData already sees them when
         * the screen builds. The result arrives through the caller's onActivityResult with
         * REQ_REPEAT_SETTING as the request code.
         */
        fun start(activity: Activity, REQ_REPEAT_SETTING: Int, repeat: Int, repeatDay1: Int, repeatDay2: Int, repeatDay3: Int) {
            this.initialRepeat = repeat
            this.selectedRepeat = repeat
            this.repeatDay1=repeatDay1
            this.repeatDay2=repeatDay2
            this.repeatDay3=repeatDay3
            activity.startActivityForResult(Intent(activity, RepeatSettingActivity::class.java),REQ_REPEAT_SETTING)
        }
        /**
         * Maps each radio id to mode 0, 1 or 2 and rewrites the summary label to match. Any other
         * id leaves both the mode and the label unchanged.
         */
        fun onRepeatChecked(activity: RepeatSettingActivity, group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.schedule_repeat_radio_one -> {
                    selectedRepeat = 0
                    activity.findViewById<TextView>(R.id.repeat_setting_checked).setText("不重复")
                }

                R.id.schedule_repeat_radio_two -> {
                    selectedRepeat = 1
                    activity.findViewById<TextView>(R.id.repeat_setting_checked).setText("每天")
                }

                R.id.schedule_repeat_radio_three -> {
                    selectedRepeat = 2
                    // The custom summary is built from the three stored day values, which this
                    // screen never changes.
                    val summary =     "每" + DateUtil.weekdayName(repeatDay1, repeatDay2,repeatDay3)


                    activity.findViewById<TextView>(R.id.repeat_setting_checked).setText(summary)
                }
            }
        }

        /**
         * Uses the same unchanged-or-confirm rule as onBackPressed. For example, launching with 0
         * and then picking 1 shows the dialog.
         */
        fun onCancelClick(activity: RepeatSettingActivity, it: View?) {
            if (initialRepeat==selectedRepeat){
                activity.finish()
            }else{
                activity.showExitConfirm()
            }
        }
    }

    /**
     * A new dialog replaces this one each time showExitConfirm runs.
     */
    var dialog: ExitConfirmDialog? = null

    // Exit
    override fun onBackPressed() {
        if (initialRepeat==selectedRepeat){
            finish()
        }else{
            showExitConfirm()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_repeat_setting
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.applyTopPadding(this, findViewById<RelativeLayout>(R.id.rl_repeat_setting_top))
        StatusBarHelper.setDarkMode(this, true)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(this, it)
        }
        ClickBinder.bindClick(findViewById<TextView>(R.id.tv_right_title), object : ClickBinder. ClickAction {
            override fun onClick() {
                val intent = Intent()
                // Only the mode is returned; the three day values are not put in the result.
                intent.putExtra("repeatSettingState", selectedRepeat)
                setResult(RESULT_OK, intent)
                finish()
            }
        })


        // The listener is registered before the initial mode is restored below. Checking that
        // button therefore also runs onRepeatChecked, which writes the same mode and label again.
        findViewById<RadioGroup>(R.id.schedule_repeat_radio_all).setOnCheckedChangeListener { group, checkedId ->
            onRepeatChecked(this, group, checkedId)
        }

        when (selectedRepeat) {
            0 -> {
                findViewById<RadioButton>(R.id.schedule_repeat_radio_one).isSelected = true
                findViewById<RadioButton>(R.id.schedule_repeat_radio_one).isChecked = true
                findViewById<TextView>(R.id.repeat_setting_checked).setText("不重复")
            }
            1 -> {
                findViewById<RadioButton>(R.id.schedule_repeat_radio_two).isSelected = true
                findViewById<RadioButton>(R.id.schedule_repeat_radio_two).isChecked = true
                findViewById<TextView>(R.id.repeat_setting_checked).setText("每天")
            }
            2 -> {
                findViewById<RadioButton>(R.id.schedule_repeat_radio_three).isSelected = true
                findViewById<RadioButton>(R.id.schedule_repeat_radio_three).isChecked = true
                val summary =     "每" + DateUtil.weekdayName(repeatDay1, repeatDay2,repeatDay3)


                findViewById<TextView>(R.id.repeat_setting_checked).setText(summary)
            }

        }
    }

    /**
     * When the user confirms, the screen finishes without setResult, so the caller receives
     * RESULT_CANCELED and no extra.
     */
    fun showExitConfirm() {
        dialog = ExitConfirmDialog(this)
        dialog?.callback = (object : ExitConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
        dialog?.show()
    }

    override fun initEvent() {

    }
}
