package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ClickBinder
import app.base.util.StatusBarHelper
import com.privavio.uejeyxgha.nieuexhhxn.addevent.CategoryItem
import app.birthday.model.CommemorationDay
import app.birthday.model.dialog.CategoryInputDialog
import com.privavio.uejeyxgha.nieuexhhxn.addevent.CategoryOptionDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.nieuexhhxn.calendar.IconOptionAdapter
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import org.greenrobot.eventbus.EventBus

class CategorySettingActivity : BaseActivity() {

    companion object CategoryActivityLauncher {
        private var scheduleAdapter: Int = -1
        private var selectedBirthdayId = ""

        // Remembers the current selection, then opens the category picker for a result
        fun launch(activity: Activity, requestCode: Int, index: Int, category: String) {
            scheduleAdapter = index
            selectedBirthdayId = category
            activity.startActivityForResult(
                Intent(activity, CategorySettingActivity::class.java), requestCode
            )
        }
    }

    private var inputDialog: CategoryInputDialog? = null
    private var optionDialog: CategoryOptionDialog? = null

    private val schedules = IconOptionAdapter()
    private val birthdays = mutableListOf<CategoryItem>()

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initData(bundle: Bundle?) {
        StatusBarHelper.applyTitleBar(this, findViewById<RelativeLayout>(R.id.rl_category_top))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        ClickBinder.bindClick(findViewById<TextView>(R.id.tv_right_title), object : ClickBinder.ClickAction {
            override fun onClick() {
                val intent = Intent()
                intent.putExtra("categoryId", scheduleAdapter)
                intent.putExtra("categoryString", selectedBirthdayId)
                setResult(RESULT_OK, intent)
                finish()
            }
        })

        findViewById<RecyclerView>(R.id.category_setting_recycler).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.category_setting_recycler).adapter = schedules
        schedules.setSelectedPosition(scheduleAdapter)

        schedules.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position == 0) {
                if (birthdays.size > 20) {
                    Toast.makeText(this, "自定义已达上限", Toast.LENGTH_SHORT).show()
                } else {
                    inputDialog = CategoryInputDialog(this)
                    inputDialog?.setOnCategoryConfirmListener(object : CategoryInputDialog.OnCategoryConfirmListener {
                        override fun onCategoryConfirm(category: String) {
                            val item = CategoryItem(birthdays.size, R.drawable.custom_schedule, category)
                            CommemorationDay.addCategory(item)
                            birthdays.add(item)
                            schedules.setNewData(birthdays)
                        }
                    })
                    inputDialog?.show()
                    schedules.notifyItemChanged(0)
                }
            } else {
                scheduleAdapter = position
                selectedBirthdayId = schedules.data[position].data
                schedules.setSelectedPosition(scheduleAdapter)
                schedules.notifyDataSetChanged()
            }
        }

        schedules.setOnItemChildLongClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position > 5) {
                optionDialog = CategoryOptionDialog(this, schedules.data[position])
                optionDialog?.setOnCategorySelectedListener(object : CategoryOptionDialog.OnCategoryOptionListener {
                    override fun onCategoryOption(category: CategoryItem) {
                        CommemorationDay.saveCategory(category)
                        birthdays.clear()
                        birthdays.add(CategoryItem(0, R.drawable.custom_schedule, "自定义"))
                        birthdays.add(CategoryItem(1, R.drawable.schedule_daily_schedule, "生活"))
                        birthdays.add(CategoryItem(2, R.drawable.schedule_date, "生日"))
                        birthdays.add(CategoryItem(3, R.drawable.schedule_work, "工作"))
                        birthdays.add(CategoryItem(4, R.drawable.schedule_learn, "学习"))
                        birthdays.add(CategoryItem(5, R.drawable.schedule_happy, "娱乐"))
                        birthdays.addAll(CommemorationDay.getDays())
                        scheduleAdapter = position
                        selectedBirthdayId = schedules.data[position].data
                        schedules.setSelectedPosition(scheduleAdapter)
                        schedules.setNewData(birthdays)
                        EventBus.getDefault().post(category)
                    }
                })
                optionDialog?.show()
            }
            false
        }
    }

    override fun initEvent() {
        birthdays.add(CategoryItem(0, R.drawable.custom_schedule, "自定义"))
        birthdays.add(CategoryItem(1, R.drawable.schedule_daily_schedule, "生活"))
        birthdays.add(CategoryItem(2, R.drawable.schedule_date, "生日"))
        birthdays.add(CategoryItem(3, R.drawable.schedule_work, "工作"))
        birthdays.add(CategoryItem(4, R.drawable.schedule_learn, "学习"))
        birthdays.add(CategoryItem(5, R.drawable.schedule_happy, "娱乐"))
        birthdays.addAll(CommemorationDay.getDays())
        schedules.setNewData(birthdays)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_category_setting
    }
}
