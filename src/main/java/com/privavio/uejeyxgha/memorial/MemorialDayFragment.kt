/*
 * Lists saved commemoration days in a RecyclerView and swaps to an empty-state layout when the
 * repository returns none. initData wires the adapter, its child-click ids, swipe listener, header
 * and empty-state clicks, and registers with EventBus, which onDestroyView undoes. initView and
 * onResume both reload through refreshData into updateList, which replaces commemorationDays and
 * hands it to the adapter. Row edit opens AddEventActivity with request code 2, while delete asks
 * for confirmation, removes the entry and reloads.
 */
package com.privavio.uejeyxgha.memorial

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.CommemorationDay
import app.birthday.model.CommemorationDayRepository
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.dialog.ConfirmDialog
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import app.base.util.ActivityStyler
import app.base.util.ClickBinder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity
import com.privavio.uejeyxgha.nieuexhhxn.calendar.MemorialDayAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemorialDayFragment : BaseFragment() {

    private var dialog : ConfirmDialog? = null
    private var adapter: MemorialDayAdapter? = null
    internal var position = 0
    internal var selectedDate: String? = null
    /**
     * Row positions from the adapter index straight into this list, so it must be the same list
     * last passed to setNewData; updateList keeps both in step.
     */
    internal var commemorationDays: ArrayList<CommemorationDay> = ArrayList()

    private fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter!!.let {
            // The open swipe layout is keyed by the item's id as a string, so the row is closed
            // before editing or deleting rather than left revealed.
            it.swipeHelper.closeLayout(commemorationDays[position].id.toString())
            when (view.id) {
                R.id.tv_edit, R.id.tv_memorial_edit -> {
                    runWhenVisible(requireActivity()) {
                        AddEventActivity.startForResultCommemorationDay(this, 2, commemorationDays[position])
                    }
                }
                R.id.tv_delete -> {
                    dialog = ConfirmDialog(requireActivity(), "", "您确定要删除这条纪念日信息吗？")
                    dialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // The position is the one captured when the dialog was built. The
                            // reload right after removal rebuilds commemorationDays so later
                            // positions match the repository again.
                            CommemorationDayRepository.remove(commemorationDays[position])
                            updateList()
                        }
                    })
                    dialog!!.show()

                }
                else -> {}
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with this request code rebuilds the fl_bill container, using the same
        // setup call that initView makes.
        if (requestCode == 888) {
            setupViewGroup(requireActivity(), requireView().findViewById(R.id.fl_bill))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        // Events arriving while the host activity is finishing are ignored. Any other string is
        // also ignored.
        if (fromMsg == "addSchedule" && !requireActivity().isFinishing) {
            addAllSchedules()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun initView() {
        refreshData()
        setupViewGroup(requireActivity(), requireView().findViewById(R.id.fl_bill))
    }

    private fun refreshData() {
        updateList()
    }

    override fun initData() {
        ActivityStyler.applyTopBar(requireActivity(), requireView().findViewById(R.id.rl_schedule_top))
        // This registration is paired with the unregister in onDestroyView; onEvent only fires
        // between the two.
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list)
            .layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<TextView>(R.id.tv_title).text = "纪念日列表"
        requireView().findViewById<TextView>(R.id.tv_tip).text = "暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话"
        adapter = MemorialDayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter = adapter
        // Only views whose ids are registered here reach onItemChildClick; its when branches match
        // these three ids.
        adapter?.addChildClickViewIds(R.id.tv_edit)
        adapter?.addChildClickViewIds(R.id.tv_memorial_edit)
        adapter?.addChildClickViewIds(R.id.tv_delete)
        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            onItemChildClick(
                baseQuickAdapter,
                view,
                i
            )
        }
        adapter?.setOnSwipeCloseListener(object : MemorialDayAdapter.OnSwipeCloseListener {
            override fun onDelete(date: Int?) {
                // A null date becomes the text "null" here, because Int?.toString() handles null.
                selectedDate = date.toString()
            }
        })
        ClickBinder.bindClick(requireView().findViewById<TextView>(R.id.tv_right_title), object : ClickBinder.ClickAction {
            override fun onClick() {
                // The header button goes through runWhenVisible with AddCommemorationDayAction,
                // while the empty-state click below opens AddEventActivity directly.
                runWhenVisible(requireActivity(), AddCommemorationDayAction(this@MemorialDayFragment))


            }
        })
        ClickBinder.bindClick(requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty), object : ClickBinder.ClickAction {
            override fun onClick() {
                // Request code 2 and a new empty commemoration day make this a create, not an edit
                // of an existing row.
                AddEventActivity.startForResultCommemorationDay(
                    this@MemorialDayFragment,
                    2,
                    AlarmScheduler.createEmptyCommemorationDay()
                )
            }
        })

    }

    override fun getLayoutId(): Int = R.layout.fragment_schedule
    /**
     * 逐个调度 ScheduleRepository 返回的日程
     */
    private fun addAllSchedules() {
        ScheduleRepository.getScheduleList().forEach {
            AlarmScheduler.scheduleNextSchedule(it)
        }
    }

    internal fun updateList() {
        commemorationDays =
            CommemorationDayRepository.loadAll()
        // With an empty result the adapter is not given the new list; hiding the RecyclerView
        // keeps the old rows from showing, and commemorationDays still becomes the empty list.
        if (commemorationDays.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            adapter?.setNewData(commemorationDays)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

}
