/*
 * Shows the stored commemoration days in a list, or an empty-state panel when there are none.
 * Every reload replaces the commemorationDays field from CommemorationDayRepository and passes
 * that list to the adapter, and child-click callbacks index into the field by adapter position.
 * Adding and editing both open AddEventActivity with mode 2, and returning from it resumes this
 * activity, which reloads the list. The activity registers on EventBus in initData and unregisters
 * in onDestroy. An "addSchedule" event re-arms alarms for every schedule rather than reloading
 * this list.
 */
package com.privavio.uejeyxgha.memorial

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ClickBinder
import app.base.util.StatusBarHelper
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.CommemorationDay
import app.birthday.model.CommemorationDayRepository
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.dialog.ConfirmDialog
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity
import com.privavio.uejeyxgha.nieuexhhxn.calendar.MemorialDayAdapter
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemorialDayActivity : BaseActivity() {

    private var currentPosition = 0

    private var adapter : MemorialDayAdapter? = null
    /**
     * Replaced as a whole by updateEmptyState. Positions from adapter callbacks are looked up
     * here, so this must be the list last given to the adapter.
     */
    private var commemorationDays : java.util.ArrayList<CommemorationDay> = ArrayList<CommemorationDay>()

    override fun getLayoutId(): Int {
        return R.layout.activity_memorial
    }

    override fun initData(savedInstanceState: Bundle?) {
        val rlHeader : RelativeLayout = this.findViewById(R.id.rl_schedule_top)
        StatusBarHelper.setupStatusBar(this, rlHeader)
        EventBus.getDefault().register(this)
        val rcv_schedule_list : RecyclerView = this.findViewById(R.id.rcv_schedule_list)
        rcv_schedule_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val tv_title : TextView = this.findViewById(R.id.tv_title)
        tv_title.setText("纪念日列表")
        val tv_tip : TextView = this.findViewById(R.id.tv_tip)
        tv_tip.setText("暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话")
        adapter = MemorialDayAdapter()
        val rv = this.findViewById<RecyclerView>(R.id.rcv_schedule_list)
        rv.adapter = adapter
        // Only the view ids registered here deliver taps to onItemChildClick. A tapped child that
        // is not listed produces no callback.
        adapter?.addChildClickViewIds(R.id.iv_edit)
        adapter?.addChildClickViewIds(R.id.tv_edit)
        adapter?.addChildClickViewIds(R.id.tv_delete)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        // Stores the swiped position as text. Because the position is nullable, a null position is
        // stored as the string "null".
        adapter?.setOnSwipeCloseListener(object : MemorialDayAdapter.OnSwipeCloseListener {
            override fun onDelete(position: Int?) {
                selectedItem = position.toString()
            }
        })

        val tvAdd : TextView = this.findViewById(R.id.tv_right_title)
        ClickBinder.bindClick(tvAdd, object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(this@MemorialDayActivity) {
                    AddEventActivity.startForCommemorationDay(this@MemorialDayActivity, 2, AlarmScheduler.createEmptyCommemorationDay())
                }
            }
        })

        val llEmpty : LinearLayout = this.findViewById(R.id.ll_schedule_empty)
        ClickBinder.bindClick(llEmpty, object : ClickBinder.ClickAction {
            override fun onClick() {
                AddEventActivity.startForCommemorationDay(this@MemorialDayActivity, 2, AlarmScheduler.createEmptyCommemorationDay())
            }
        })
        val imgBack : ImageView = this.findViewById(R.id.iv_back)
        imgBack.setOnClickListener { arg0 -> onBackClick(arg0) }
    }

    private var selectedItem: String? = null
    private fun onItemChildClick(adapter: BaseQuickAdapter<*,*>, view: View?, position: Int) {
        // Closes the item's swipe layout, keyed by its id as a string, before acting, so the item
        // is closed for edit and delete alike. A position outside commemorationDays makes get
        // throw.
        this.adapter!!.swipeHelper.closeLayout(commemorationDays.get(position).id.toString())
        if (view?.getId() == R.id.tv_edit || view?.getId() == R.id.iv_edit)
        {
            runWhenVisible(this) {
                val details = commemorationDays.get(position)
                // Passes the stored CommemorationDay itself to the editor, where the add paths
                // pass a fresh empty one from AlarmScheduler.
                AddEventActivity.startForCommemorationDay(this@MemorialDayActivity, 2, details)
            }
        }
        else if (view?.getId() == R.id.tv_delete)
        {
            // Builds a new dialog on each delete tap and keeps the latest one in deleteDialog.
            deleteDialog = ConfirmDialog(this, "", "您确定要删除这条纪念日信息吗？")
            deleteDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Reads the item by the captured position only when the user confirms. The
                    // reload that follows brings both the field and the adapter in line with the
                    // repository.
                    CommemorationDayRepository.remove(commemorationDays.get(position))
                    updateEmptyState()
                }
            })
            deleteDialog!!.show()
        }
    }
    private var deleteDialog : ConfirmDialog? = null

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun initEvent() {
        // Fills the list on first display. onResume calls refreshList again, so the list is loaded
        // twice at start.
        refreshList()
        val flBillView = this.findViewById<FrameLayout>(R.id.fl_bill)
        setupViewGroup(this, flBillView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 888 rebuild the fl_bill container, repeating the setup
        // done in initEvent.
        if (requestCode == 888) {
            val flBillView = this.findViewById<FrameLayout>(R.id.fl_bill)
            setupViewGroup(this, flBillView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only the exact string "addSchedule" is acted on, and not while
     * the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        if (fromMsg == "addSchedule" && !isFinishing()) {
            refreshSchedules()
        }
    }

    private fun refreshList() {
        updateEmptyState()
    }

    // Hands every stored schedule to the alarm scheduler again
    private fun refreshSchedules() {
        val schedules = ScheduleRepository.getScheduleList()
        for (schedule in schedules) {
            AlarmScheduler.scheduleNextSchedule(schedule)
        }
    }

    // Reloads the list and toggles between the list and the empty view
    private fun updateEmptyState() {
        // An empty result hides the list without calling setNewData, so the adapter keeps its
        // previous items behind the hidden view.
        commemorationDays = CommemorationDayRepository.loadAll()
        if (commemorationDays.size > 0) {
            findViewById<View>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_schedule_empty).visibility = View.GONE
            adapter?.setNewData(commemorationDays)
        } else {
            findViewById<View>(R.id.rcv_schedule_list).visibility = View.GONE
            findViewById<View>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up days saved or changed in AddEventActivity once the user returns.
        refreshList()
    }
}
