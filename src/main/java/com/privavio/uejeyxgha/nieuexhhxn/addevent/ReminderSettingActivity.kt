/*
 * Lets the user pick when an event reminds them, using nine checkboxes, and hands the choice back
 * as a list of ReminderItem. Launcher.start puts the caller's list in a companion field and starts
 * the screen for a result. initEvent reads that list to check boxes. On confirm, collectSelection
 * rebuilds the same list from the boxes and returns it under "remindSettingList". Box 1 excludes
 * all others, and box 9 also opens a time picker whose hour and minute live in fields. Back and
 * cancel both go through a confirm dialog that closes the screen without setting a result.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.util.ClickBinder
import app.base.util.StatusBarHelper
import app.birthday.model.ReminderItem
import app.birthday.model.dialog.ExitConfirmDialog
import app.birthday.model.view.dialog.TimePickerDialog
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import java.io.Serializable

class ReminderSettingActivity : BaseActivity() {
    private var timePickerDialog: TimePickerDialog? = null
    private var exitDialog: ExitConfirmDialog? = null
    /**
     * Starts at 1 and is replaced when initEvent meets a type 9 item or the time picker reports a
     * choice. It is sent back as ReminderItem(9, minute, hour), and hour follows the same path.
     */
    private var minute : Int = 1
    private var hour : Int = 1

    // layout resource id of the reminder setting screen
    override fun getLayoutId(): Int = R.layout.activity_reminder_setting
    /**
     * Back does not close the screen directly. The screen finishes only when the user confirms in
     * the exit dialog.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
     showExitDialog()
    }

    /**
     * Runs after a touch unchecks one of boxes 2 to 9, so the screen does not stay with none of
     * them checked. Checking box 1 here fires its listener, which clears boxes 2 to 9, and those
     * are already clear at this point.
     */
    private fun checkDefaultIfNoneSelected(){
        if(findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked){
            return
        }
        if(findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked){
            return
        }
        if(findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked){
            return
        }
        if(findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked){
            return
        }
        if(findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked){
            return
        }
        if(findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked){
            return
        }
        if(findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked){
            return
        }
        if(findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked){
            return
        }
        findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
    }
    private fun showExitDialog() {
        // A new dialog is built on each call, and the field keeps only the latest one.
        exitDialog = ExitConfirmDialog(this).apply {
            callback = (object : ExitConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    this@ReminderSettingActivity.finish()
                }
            })
        }
        exitDialog?.show()
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initData(bundle: Bundle?) {
        StatusBarHelper.applyStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_reminder_top))
        StatusBarHelper.setLightStatusBar(this, true)
        // A fixed notice with the app name put in twice, shown above the options.
        findViewById<TextView>(R.id.reminder_setting_tip).text = "提示：只有当您开启了"+resources.getString(R.string.app_name)+"的系统通知，并且将"+resources.getString(R.string.app_name)+"加入了360手机助手、手机管家等管理软件的通知白名单，您才能收到日程提醒"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClicked() }
        ClickBinder.bindClick(findViewById<TextView>(R.id.tv_right_title), object : ClickBinder.ClickAction {
            override fun onClick() {
                collectSelection()
                // When collectSelection found nothing checked, no result is set, so finish returns
                // the default cancelled result to the caller.
                if (selectedReminders != null && selectedReminders!!.size > 0) {
                    val intent = Intent()
                    intent.putExtra("remindSettingList", selectedReminders!! as Serializable)
                    setResult(RESULT_OK, intent)
                }
                finish()
            }
        })
        // Box 1's handler acts on every change, including ones made in code. The handlers for
        // boxes 2 to 9 act only while their box is pressed, so changes made in code skip the
        // fallback to box 1.
        findViewById<CheckBox>(R.id.reminder_setting_state1).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState1Changed(isChecked)
        }

        findViewById<CheckBox>(R.id.reminder_setting_state2).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState2Changed(isChecked)
        }
        findViewById<CheckBox>(R.id.reminder_setting_state3).setOnCheckedChangeListener { buttonView, isChecked ->
           onReminderState3Changed(isChecked)
        }
        findViewById<CheckBox>(R.id.reminder_setting_state4).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState4Changed(isChecked)
        }
        findViewById<CheckBox>(R.id.reminder_setting_state5).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState5Changed(isChecked)
        }
        findViewById<CheckBox>(R.id.reminder_setting_state6).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState6Changed(isChecked)
        }
        findViewById<CheckBox>(R.id.reminder_setting_state7).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState7Changed(isChecked)
        }
        findViewById<CheckBox>(R.id.reminder_setting_state8).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState8Changed(isChecked)
        }

        findViewById<CheckBox>(R.id.reminder_setting_state9).setOnCheckedChangeListener { buttonView, isChecked ->
            onReminderState9Changed(isChecked);
        }
        // Box 9 has a click handler as well as its change listener. Any tap ends with box 9
        // checked and the time picker open.
        findViewById<CheckBox>(R.id.reminder_setting_state9).setOnClickListener {
            onReminderState9Clicked()
        }
    }

    /**
     * The list is cleared first because it may be the caller's own list, the same object passed to
     * start. Without the clear, each confirm would add duplicates. Items go in box order with
     * these second arguments: 1 gets -1, 2 gets 0, 3 gets 5, 4 gets 10, 5 gets 30, 6 gets 60, 7
     * gets 60*24=1440, and 8 gets 60*24*3=4320.
     */
    private fun collectSelection() {
         if (selectedReminders == null) selectedReminders = ArrayList()
         selectedReminders?.clear()
        if (findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked) {
            selectedReminders?.add(ReminderItem(1, -1))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked) {
            selectedReminders?.add(ReminderItem(2, 0))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked) {
            selectedReminders?.add(ReminderItem(3, 5))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked) {
            selectedReminders?.add(ReminderItem(4, 10))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked) {
            selectedReminders?.add(ReminderItem(5, 30))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked) {
            selectedReminders?.add(ReminderItem(6, 60))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked) {
            selectedReminders?.add(ReminderItem(7, 60 * 24))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked) {
            selectedReminders?.add(ReminderItem(8, 60 * 24 * 3))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked) {
            // The custom time travels as minute in the second argument and hour in the third.
            // initEvent reads them back from data and customType.
            selectedReminders?.add(ReminderItem(9, minute, hour))
        }
    }

    /**
     * Checks the box for each item's type, ignores unknown types, and harmlessly re-checks
     * duplicates. If initData's listeners are already attached, checking box 1 clears the others.
     * So [1,3] leaves boxes 1 and 3 checked, because box 3's handler returns early when not
     * pressed, while [3,1] leaves only box 1.
     */
    override fun initEvent() {
        ///如果提醒项不为空，则需要解析当前选择的提醒项
        if (selectedReminders != null && selectedReminders!!.size > 0) {
            for (i in selectedReminders!!.indices) {
                when (selectedReminders!![i].type) {
                    1 -> findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true

                    2 -> findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked = true

                    3 -> findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked = true

                    4 -> findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked = true

                    5 -> findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked = true

                    6 -> findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked = true

                    7 -> findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked = true

                    8 -> findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked = true

                    9 -> {
                        findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
                        // A type 9 item keeps its minute in data and its hour in customType, so
                        // the picker reopens at the saved time.
                        minute = selectedReminders!![i].data
                        hour = selectedReminders!![i].customType
                    }
                }
            }
        } else {
            // A null or empty list defaults to box 1.
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
        }
    }

    private fun onCancelClicked() {
        showExitDialog()
    }

    /**
     * Checking box 1 clears every other box. Unchecking it changes nothing else.
     */
    private fun onReminderState1Changed(checked: Boolean) {
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = false
        }
    }
    /**
     * The isPressed check lets only touch-driven changes through. Changes made by box 1's handler
     * or by initEvent return early here. Boxes 3 to 9 below follow the same pattern: checking
     * clears box 1, and unchecking may fall back to it.
     */
    private fun onReminderState2Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state2).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        }else{
            checkDefaultIfNoneSelected()
        }
    }
    private fun onReminderState3Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state3).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        }  else{
            checkDefaultIfNoneSelected()
        }
    }
    private fun onReminderState4Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state4).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        }else{
            checkDefaultIfNoneSelected()
        }
    }
    private fun onReminderState5Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state5).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        }else{
            checkDefaultIfNoneSelected()
        }
    }
    private fun onReminderState6Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state6).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        }else{
            checkDefaultIfNoneSelected()
        }
    }
    private fun onReminderState7Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state7).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        }else{
            checkDefaultIfNoneSelected()
        }
    }
    private fun onReminderState8Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state8).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else{
            checkDefaultIfNoneSelected()
        }
    }
    /**
     * A tap on box 9 toggles it, which calls this method before onReminderState9Clicked forces it
     * checked.
     */
    private fun onReminderState9Changed(checked: Boolean) {
        if(!findViewById<CheckBox>(R.id.reminder_setting_state9).isPressed){
            return;
        }
        if (checked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else{
            checkDefaultIfNoneSelected()
        }
    }

    /**
     * Opens a new picker preset to the stored hour and minute. Cancel unchecks box 9. Select keeps
     * it checked and saves the new time, which collectSelection then sends.
     */
    private fun onReminderState9Clicked() {
        findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
        timePickerDialog = TimePickerDialog(this,hour,minute).apply {
            listener = (object : TimePickerDialog.OnTimeSelectedListener {
                override fun cancel() {
                    findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = false
                }
                override fun select( hour: Int, minute: Int) {
                    findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
                    this@ReminderSettingActivity.minute = minute
                    this@ReminderSettingActivity.hour = hour
                }
            })
        }
        timePickerDialog?.show()
    }
    ///启动Launcher
    companion object Launcher {
        /**
         * Shared by all instances and kept after the screen closes. It holds the reference passed
         * to start, not a copy made here.
         */
        private var selectedReminders: MutableList<ReminderItem>? = null

        /**
         * Sets the shared list before starting the activity, so initEvent sees the caller's items.
         * A launch that skips this method reuses whatever list an earlier launch left, or null.
         * The result reaches the calling activity under requestCode.
         */
        fun start(
            activity: Activity, requestCode: Int,
            reminderItems: MutableList<ReminderItem>?
        ) {
            selectedReminders = reminderItems
            val intent = Intent(activity, ReminderSettingActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
