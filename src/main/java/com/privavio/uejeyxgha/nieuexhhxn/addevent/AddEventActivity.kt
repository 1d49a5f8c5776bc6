/*
 * Hosts a three-tab editor for a schedule, a birthday or a commemoration day. The Launcher
 * companion stores the chosen tab and record in static fields before starting the activity, and
 * initData reads them to pick the first tab. Each show*Mode method restyles the radio buttons,
 * swaps its fragment into fl_add and hands it the stored record, or a new empty one from
 * AlarmScheduler. The save button passes a SaveEventAction to runWhenResumed, and
 * dispatchToFragment routes a save to the fragment of currentTab. The static fields are reset in
 * onDestroy only when the activity is finishing.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.memorial.MemorialDayFragment
import com.quanenix.app.memorial.ui.AddBirthdayFragment
import com.quanenix.app.memorial.ui.AddScheduleFragment
import com.quanenix.app.memorial.ui.CommemorationDayFragment
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import app.base.util.CacheManager
import app.base.util.ClickBinder
import app.base.util.StatusBarHelper
import app.birthday.model.ColorUtils
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.Anniversary
import app.birthday.model.CommemorationDay
import app.birthday.model.FragmentSwitcher
import app.birthday.model.Schedule
import app.birthday.model.dialog.ExitConfirmDialog
import app.system.util.runWhenResumed
import app.system.util.setupViewGroup

class AddEventActivity : BaseActivity() {

    /**
     * Launch data lives in companion fields rather than Intent extras, so each start method must
     * write them before starting the activity. Each method sets tabType and only its own record;
     * the other records keep whatever value they already held.
     */
    companion object Launcher {

        /**
         * 0 is schedule, 1 is birthday and 2 is commemoration day; initData treats any other value
         * as 0.
         */
        private var tabType = 0
        private var schedule: Schedule? = null
        private var birthday: Anniversary? = null
        private var commemorationDay: CommemorationDay? = null


        /**
         * Started through the fragment with request code 888, so the result goes to that
         * fragment's onActivityResult.
         */
        fun startForResultBirthday(activity: MemorialDayFragment, tabTypeInner: Int, createNewBirthday: Anniversary) {
            val intent = Intent(activity.context, AddEventActivity::class.java)
            tabType = tabTypeInner
            birthday = createNewBirthday
            activity.startActivityForResult(intent, 888)
        }

        fun startForResultCommemorationDay(
            activity: MemorialDayFragment,
            tabCommemorationDay: Int,
            commemorationDay: CommemorationDay
        ) {
            val intent = Intent(activity.context, AddEventActivity::class.java)
            tabType = tabCommemorationDay
            // The parameter shadows the companion field, so this. is needed to write the field.
            this.commemorationDay = commemorationDay
            activity.startActivityForResult(intent, 888)
        }

        /**
         * Uses plain startActivity, so no result is returned to the caller.
         */
        fun startSchedule(activity: Activity, tabTypeInner: Int, schedule: Schedule) {
            val intent = Intent(activity, AddEventActivity::class.java)
            tabType = tabTypeInner
            this.schedule = schedule
            activity.startActivity(intent)
        }

        fun startBirthday(activity: Activity, tabTypeInner: Int, birthday: Anniversary) {
            val intent = Intent(activity, AddEventActivity::class.java)
            tabType = tabTypeInner
            this.birthday = birthday
            activity.startActivity(intent)
        }

        fun startForResultSchedule(
            activity: MemorialDayFragment,
            tabTypeInner: Int,
            createNewSchedule: Schedule
        ) {
            val intent = Intent(activity.context, AddEventActivity::class.java)
            tabType = tabTypeInner
            this.schedule = createNewSchedule
            activity.startActivityForResult(intent, 888)
        }

        fun startForCommemorationDay(
            activity: Activity,
            tabTypeInner: Int,
            commemorationDay: CommemorationDay
        ) {
            val intent = Intent(activity, AddEventActivity::class.java)
            tabType = tabTypeInner
            this.commemorationDay = commemorationDay
            activity.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_add_event
    /**
     * Holds the fragment returned by FragmentSwitcher.switchTo. The show*Mode methods and
     * dispatchToFragment cast it to the type matching currentTab, so the two must stay in step.
     */
    private var currentFragment: Fragment? = null

    // 三个Fragment
    private val fragments = arrayOfNulls<Fragment>(3)

    private var fragmentManager: FragmentManager? = null

    /**
     * Updated only by switchFragment. It selects the branch taken in dispatchToFragment.
     */
    private var currentTab = 0

    /**
     * 切换Fragment
     * 根据position切换不同的Fragment
     *
     * @param position 0:日程, 1:生日, 2:纪念日
     */
    private fun switchFragment(@IntRange(from = 0, to = 2) position: Int) {
        // Passes both the outgoing and the incoming fragment so the switcher can change which one
        // is shown in fl_add.
        currentFragment = FragmentSwitcher.switchTo(
            fragmentManager,
            currentFragment, fragments[position], R.id.fl_add, position, false
        )
        currentTab = position
    }

    override fun initEvent() {

    }

    /**
     * Creates fresh instances on every initData. This runs after clearFragments, so fragments
     * restored from a previous instance are not kept.
     */
    private fun initFragments() {
        // 日程Fragment
        val addScheduleFragment = AddScheduleFragment()
        fragments[0] = addScheduleFragment
        fragments[1] = AddBirthdayFragment()
        fragments[2] = CommemorationDayFragment()

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData(savedInstanceState: Bundle?) {

        CacheManager.put("isFirst", true)
        CacheManager.put("isFirst3", true)
        fragmentManager = supportFragmentManager
        // Must run before initFragments and any switch. After recreation the FragmentManager
        // restores old fragments, which would otherwise sit beside the new ones in the container.
        clearFragments()
        // 初始化Fragment
        initFragments()

        // 状态栏
        StatusBarHelper.setupTopBar(this, findViewById<RelativeLayout>(R.id.rl_add_top))
        StatusBarHelper.setDarkText(this, true)

        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here to its minimum size.
        checkIcon = resources.getDrawable(ColorUtils.checkedIconRes(this), null)
        checkIcon?.setBounds(
            0, 0, checkIcon?.minimumWidth!!,
            checkIcon?.minimumHeight!!
        )

        // Cancel and back both go through the confirmation dialog instead of closing at once.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { showExitDialog() }

        findViewById<TextView>(R.id.tv_right_title).apply {
            ClickBinder.bindClick(this, object : ClickBinder.ClickAction {
                override fun onClick() {
                    // The save is wrapped in runWhenResumed and given this activity as the
                    // SaveEventAction argument.
                    this@AddEventActivity.runWhenResumed(SaveEventAction(this@AddEventActivity))
                }
            })
        }


        // 三种添加类型标签
        findViewById<RadioGroup>(R.id.add_radio_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.add_schedule -> showScheduleMode()
                R.id.add_birthday -> showBirthdayMode()
                R.id.add_commemoration_day -> showCommemorationMode()
            }
        }

        // Any tabType outside 0 to 2 opens the schedule tab.
        when (tabType) {
            0 -> {
                showScheduleMode()
            }
            1 -> {
                showBirthdayMode()
            }
            2 -> {
                showCommemorationMode()
            }
            else -> {
                showScheduleMode()
            }
        }

        setupViewGroup(findViewById<FrameLayout>(R.id.fl_bill))
    }

    /**
     * 显示日程模式
     */
    private fun showScheduleMode() {
        // Each mode sets its own title text, keeping the file's Chinese UI strings as they are.
        findViewById<TextView>(R.id.tv_title).text = "添加日程"
        findViewById<RadioButton>(R.id.add_schedule).isSelected = true
        findViewById<RadioButton>(R.id.add_schedule).isChecked = true

        // The active tab is shown in bold with checkIcon in the bottom drawable slot. The other
        // two tabs are cleared.
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, checkIcon)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, null)

        switchFragment(0)

        // The empty record is stored back into the companion field. Switching away and back
        // therefore reuses the same object, along with the edits the fragment made to it.
        if (schedule == null) {
            schedule = AlarmScheduler.createEmptySchedule()
        }

        (currentFragment as AddScheduleFragment)
            .setSchedule(schedule!!)
    }

    /**
     * Internal, so code in the same module can call it. Tab 0 saves the schedule, tab 1 starts the
     * birthday fragment's storage permission check, and tab 2 runs the commemoration fragment's
     * confirm handler. Any other tab does nothing.
     */
    internal fun dispatchToFragment() {
        when (currentTab) {
            0 ->
                (currentFragment as AddScheduleFragment).saveSchedule()


            1 ->
                (currentFragment as AddBirthdayFragment).checkStoragePermission()


            2 ->
                (currentFragment as CommemorationDayFragment).onConfirmClick()
        }
    }


    /**
     * 显示纪念日模式
     */
    private fun showCommemorationMode() {
        findViewById<TextView>(R.id.tv_title).text = "创建纪念日"
        findViewById<RadioButton>(R.id.add_commemoration_day).isSelected = true
        findViewById<RadioButton>(R.id.add_commemoration_day).isChecked = true

        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.BOLD)

        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, checkIcon)

        switchFragment(2)

        // As in the schedule mode, a missing record is replaced by an empty one that persists
        // until onDestroy resets it on finish.
        if (commemorationDay == null) {
            commemorationDay = AlarmScheduler.createEmptyCommemorationDay()
        }

        (currentFragment as CommemorationDayFragment)
            .commemorationDay = commemorationDay!!
    }

    /**
     * 显示生日模式
     */
    private fun showBirthdayMode() {
        findViewById<TextView>(R.id.tv_title).text = "创建生日"
        findViewById<RadioButton>(R.id.add_birthday).isSelected = true
        findViewById<RadioButton>(R.id.add_birthday).isChecked = true

        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, checkIcon)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(null, null, null, null)

        switchFragment(1)

        if (birthday == null) {
            birthday = AlarmScheduler.createEmptyBirthday()
        }

        (currentFragment as AddBirthdayFragment)
            .setBirthday(birthday!!)
    }

    private var checkIcon: Drawable? = null

    /**
     * Detaches and removes every fragment the manager currently holds, including ones it restored
     * itself.
     */
    private fun clearFragments() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        for (fragment in fragmentManager.fragments) {
            if (fragment != null) {
                fragmentTransaction.detach(fragment)
                fragmentTransaction.remove(fragment)
            }
        }
        // Commits synchronously, so the removal is done before initFragments and switchFragment
        // run. It also commits even if instance state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss()
    }



    private var dialog: ExitConfirmDialog? = null

    /**
     * Each call builds a new dialog. Only the confirm callback finishes the activity.
     */
    private fun showExitDialog() {
        dialog = ExitConfirmDialog(this)
        dialog?.callback = (object : ExitConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
        dialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to all attached fragments, including hidden tabs. Each
        // fragment must filter by requestCode itself.
        if (supportFragmentManager.fragments.size > 0) {
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Back shows the exit dialog instead of finishing directly.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration-change recreation isFinishing is false, so the launch fields
        // survive. This lets the new instance reopen the same tab and record.
        if (!isFinishing) return
        tabType = 0
        schedule = null
        birthday = null
        commemorationDay = null
    }
}
