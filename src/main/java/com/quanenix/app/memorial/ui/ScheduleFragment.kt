/*
 * Shows one of three lists in a single RecyclerView, picked by scheduleType: 0 for schedules
 * grouped by date, 1 for birthdays and 2 for commemoration days. initView and each onResume call
 * refreshData, which reloads the chosen list from its repository and switches between the list and
 * the empty-state layout. initData sets up the adapter, swipe and child-click handlers for that
 * type, the type radio group and the add buttons, and registers with EventBus until onDestroy.
 * Deleting goes through a confirm dialog, cancels the alarm, removes the record and reloads the
 * list.
 */
package com.quanenix.app.memorial.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ActivityStyler
import app.base.util.CacheManager
import app.base.util.ClickBinder
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.Anniversary
import app.birthday.model.AnniversaryRepository
import app.birthday.model.CommemorationDay
import app.birthday.model.CommemorationDayRepository
import app.birthday.module.schedule.MessageEvent
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.Schedule
import app.birthday.model.ScheduleDay
import app.birthday.model.dialog.ConfirmDialog
import app.birthday.model.dialog.ReminderTipDialog
import app.system.util.applyTopStyle
import app.system.util.runWhenVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity
import com.privavio.uejeyxgha.nieuexhhxn.calendar.MemorialDayAdapter
import com.privavio.uejeyxgha.nieuexhhxn.calendar.ScheduleHeaderAdapter
import com.privavio.uejeyxgha.nieuexhhxn.calendar.SwipeEventAdapter
import com.lq.weather.liuying.R
import com.renrino.app.MainActivity
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScheduleFragment : BaseFragment() {
    /**
     * Read by initData and refreshData, so it must be set before the view is built; it also
     * indexes the radio group child that gets checked. Values 0, 1 and 2 each have a branch.
     */
    internal var scheduleType = 0
    private var headerAdapter: ScheduleHeaderAdapter? = null
    private var scheduleAdapter: MemorialDayAdapter? = null
    private var birthdayAdapter: SwipeEventAdapter? = null
    private var schedules = ArrayList<Schedule>()
    /**
     * The click handlers index these lists by adapter position, so they must stay the same lists
     * last passed to setList.
     */
    internal var birthdays = ArrayList<Anniversary>()
    internal var commemorationDays = ArrayList<CommemorationDay>()
    private var dialog: ConfirmDialog? = null
    internal var selectedScheduleId: String? = null
    internal var selectedBirthdayId: String? = null

    /**
     * Matches year, month and day followed by their Chinese unit characters; compareByDate is its
     * only user.
     */
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")


    /**
     * Handles clicks inside a commemoration-day row. The edit icon or splm opens AddEventActivity
     * in mode 2 with the item. lm asks for confirmation before deleting.
     */
    private fun onScheduleChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Closes the row's open swipe layout, keyed by the item's id as a string, before any
        // action runs.
        scheduleAdapter!!.swipeHelper.closeLayout(commemorationDays[position].id.toString())
        if (view.id == R.id.iv_m_edit || view.id == R.id.splm) {
            AddEventActivity.startForCommemorationDay(
                requireActivity(),
                2,
                commemorationDays[position]
            )
        } else if (view.id == R.id.lm) {
            dialog = ConfirmDialog(
                requireActivity(),
                "",
                "您确定要删除这条纪念日信息吗？"
            )
            dialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // position is read again when confirm is pressed, so the item comes from the
                    // current commemorationDays. Its alarm is cancelled before the record is
                    // removed.
                    AlarmScheduler.cancelCommemorationDay(commemorationDays[position].id)
                    CommemorationDayRepository.remove(
                        commemorationDays[position]
                    )
                    // Reloading resets the adapter from the repository, so the rows stay in step
                    // with commemorationDays; if the list becomes empty, the empty-state layout
                    // shows.
                    loadCommemorationDays()
                }
            })
            dialog!!.show()
        }
    }

    /**
     * Birthday counterpart of onScheduleChildClick: uses eventId as the swipe key and alarm id,
     * opens AddEventActivity in mode 1, and deletes through AnniversaryRepository.
     */
    private fun onBirthdayChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        birthdayAdapter!!.helper.closeLayout(birthdays[position].eventId.toString())
        if (view.id == R.id.iv_edit || view.id == R.id.splb) {
            AddEventActivity.startBirthday(
                requireActivity(),
                1,
                birthdays[position]
            )
        } else if (view.id == R.id.lb) {
            dialog = ConfirmDialog(
                requireActivity(),
                "",
                "您确定要删除这条生日信息吗？"
            )
            dialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    AlarmScheduler.cancel(birthdays[position].eventId)
                    AnniversaryRepository.deleteBirthday(
                        birthdays[position]
                    )
                    loadBirthdays()
                }
            })
            dialog!!.show()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_lent

    /**
     * Fills the list right away; each load uses requireView, so the view must already exist.
     */
    override fun initView() {
        refreshData()
    }

    /**
     * Gives ascending date order: a later first date returns 1, an earlier one returns -1, and the
     * same instant returns 0. A string that does not match the pattern makes parse throw
     * ParseException, which stops the sort.
     */
    private fun compareByDate(a: Schedule, b: Schedule): Int {
        val first = dateFormat.parse(a.date)
        val second = dateFormat.parse(b.date)
        return if (first.after(second)) 1 else if (first.before(second)) -1 else 0
    }

    override fun initData() {
        // onResume reads this flag, applies the top style once and then clears it.
        CacheManager.put("isFirst3", true)
        ActivityStyler.applyStyle(
            requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_schedule_top)
        )

        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this)
        // The one vertical layout manager is shared by all three modes; only the adapter differs.
        requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        when (scheduleType) {
            0 -> {
                // Mode 0 uses no child-click or swipe handlers. loadSchedules feeds this adapter
                // grouped days.
                headerAdapter = ScheduleHeaderAdapter(requireActivity())
                requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter = headerAdapter
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "生日列表"
                requireView().findViewById<TextView>(R.id.tv_tip).text =
                    "暂无生日\n快创建生日，养成良好记录习惯\n让时间听你的话"
                birthdayAdapter = SwipeEventAdapter()
                requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter = birthdayAdapter
                birthdayAdapter?.addChildClickViewIds(R.id.iv_edit)
                birthdayAdapter?.addChildClickViewIds(R.id.splb)
                birthdayAdapter?.addChildClickViewIds(R.id.lb)
                // Only the three view ids registered above reach onBirthdayChildClick.
                birthdayAdapter?.setOnItemChildClickListener { adapter, view, position ->
                    onBirthdayChildClick(adapter, view, position)
                }
                birthdayAdapter?.setSwipeListener(object : SwipeEventAdapter.SwipeOpenListener {
                    override fun onSwipeOpen(position: Int?) {
                        // Stores the position in string form; a null position becomes the text
                        // "null".
                        selectedBirthdayId = position.toString()
                    }
                })
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "纪念日列表"
                requireView().findViewById<TextView>(R.id.tv_tip).text =
                    "暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话"
                scheduleAdapter = MemorialDayAdapter()
                requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter = scheduleAdapter
                scheduleAdapter?.addChildClickViewIds(R.id.iv_m_edit)
                scheduleAdapter?.addChildClickViewIds(R.id.splm)
                scheduleAdapter?.addChildClickViewIds(R.id.lm)
                scheduleAdapter?.setOnItemChildClickListener { adapter, view, position ->
                    onScheduleChildClick(adapter, view, position)
                }
                scheduleAdapter?.setOnSwipeCloseListener(object : MemorialDayAdapter.OnSwipeCloseListener {
                    override fun onDelete(position: Int?) {
                        selectedScheduleId = position.toString()
                    }
                })
            }
        }
        requireView().findViewById<RadioGroup>(R.id.add_radio_group).apply {
            // The child is checked before the listener is attached, so this initial check does not
            // call showMemorialList.
            check(getChildAt(scheduleType).id)
            // Turns the checked id into its child index, which lines up with scheduleType values,
            // and asks the host to switch lists. The cast means the host must be MainActivity.
            setOnCheckedChangeListener { _, id -> (requireActivity() as MainActivity).showMemorialList(indexOfChild(findViewById(id))) }
        }
        ClickBinder.bindClick(
            requireView().findViewById<TextView>(R.id.tv_right_title),
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    // Starts AddEventAction through runWhenVisible with this fragment; the
                    // empty-state layout below starts AddScheduleAction instead.
                    runWhenVisible(requireActivity(), AddEventAction(this@ScheduleFragment))
                }
            })
        ClickBinder.bindClick(
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty),
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    runWhenVisible(requireActivity(), AddScheduleAction(this@ScheduleFragment))
                }
            })
    }

    /**
     * Makes one ScheduleDay per distinct date, in the order dates first appear, and fills each
     * with every schedule on that date. Given dates A, A, B, the result is A with two schedules
     * and B with one. Because the input is sorted first, the groups come out in ascending date
     * order. The cost grows with days times schedules.
     */
    private fun groupSchedules(list: ArrayList<Schedule>): List<ScheduleDay> {
        val days = mutableListOf<ScheduleDay>()
        val dateList = mutableListOf<String>()
        for (bean in list) dateList.add(bean.date)
        val li = dateList.distinct()
        for (date in li) days.add(ScheduleDay(date, ArrayList()))
        for (i in 0 until days.size) {
            for (bean in list) {
                if (bean.date == days[i].date) days[i].tempScheduleBeanList.add(bean)
            }
        }
        return days
    }

    private fun loadSchedules() {
        // Replaces the list with a fresh repository result each time rather than merging.
        schedules = ScheduleRepository.getScheduleList()
        if (schedules.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            // Sorting must come before grouping, since groupSchedules keeps first-seen date order.
            schedules.sortWith { a, b -> compareByDate(a, b) }
            headerAdapter?.setList(groupSchedules(schedules))
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Reloading on every resume picks up changes made in AddEventActivity once the user comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        // Runs once after initData sets the flag; clearing it keeps later resumes from restyling
        // fl_n.
        val isPull = CacheManager.getBoolean("isFirst3")
        if (isPull) {
            CacheManager.put("isFirst3", false)
            applyTopStyle(
                requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_n)
            )
        }
    }

    internal fun loadCommemorationDays() {
        commemorationDays = CommemorationDayRepository.loadAll()
        if (commemorationDays.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            scheduleAdapter?.setList(commemorationDays)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    private fun scheduleAlarms() {
        // Asks AlarmScheduler to set the next alarm for every stored schedule, not only the one
        // just added.
        for (schedule in ScheduleRepository.getScheduleList()) AlarmScheduler.scheduleNextSchedule(schedule)
    }

    internal fun loadBirthdays() {
        // Same pattern as loadSchedules, without sorting, so rows keep repository order.
        birthdays = AnniversaryRepository.getBirthdays()
        if (birthdays.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            birthdayAdapter?.setList(birthdays)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        // Delivered on the main thread. A plain "addSchedule" string re-arms all schedule alarms,
        // unless the activity is finishing.
        if (fromMsg == "addSchedule" && !requireActivity().isFinishing){
            scheduleAlarms()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: MessageEvent) {
        if (fromMsg.type == "Schedule_remind" && !requireActivity().isFinishing) {
            // An id with no stored schedule ends handling quietly.
            val schedule = ScheduleRepository.findSchedule(fromMsg.id) ?: return
            // 只有一个类型为 1 的提醒时不弹窗
            if (schedule.remindList?.size == 1 && schedule.remindList!![0].type == 1) return
            // 已完成状态则不弹
            if (schedule.enabled) return
            // Reached only for a schedule that exists, is not enabled and has reminders other than
            // a single type-1 one.
            ReminderTipDialog(requireActivity(), schedule).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun refreshData() {
        // Only the loader for the current mode runs, so the other lists and adapters stay empty.
        when (scheduleType) {
            0 -> loadSchedules()
            1 -> loadBirthdays()
            2 -> loadCommemorationDays()
        }
    }
}
