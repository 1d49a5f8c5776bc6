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
import app.birthday.base.common.view.CategorySettingDialog
import app.birthday.model.IconItem
import app.birthday.model.base.PinyinHelper
import app.birthday.model.dialog.CategoryInputDialog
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
    private var optionDialog: CategorySettingDialog? = null

    private val schedules = IconOptionAdapter()
    private val birthdays = mutableListOf<IconItem>()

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
                    inputDialog?.setCategoryCallback(object : CategoryInputDialog.FeedbackRepository {
                        override fun onCategorySaved(category: String) {
                            val item = IconItem(birthdays.size, R.drawable.custom_schedule, category)
                            PinyinHelper.saveCategory(item)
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

        schedules.setOnItemLongClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position > 5) {
                optionDialog = CategorySettingDialog(this, schedules.data[position])
                optionDialog?.birthdays = (object : CategorySettingDialog.FeedbackRepository {
                    override fun onConfirm(category: IconItem) {
                        PinyinHelper.updateCategory(category)
                        birthdays.clear()
                        birthdays.add(IconItem(0, R.drawable.custom_schedule, "自定义"))
                        birthdays.add(IconItem(1, R.drawable.schedule_daily_schedule, "生活"))
                        birthdays.add(IconItem(2, R.drawable.schedule_date, "生日"))
                        birthdays.add(IconItem(3, R.drawable.schedule_work, "工作"))
                        birthdays.add(IconItem(4, R.drawable.schedule_learn, "学习"))
                        birthdays.add(IconItem(5, R.drawable.schedule_happy, "娱乐"))
                        birthdays.addAll(PinyinHelper.getCategoryList())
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
        birthdays.add(IconItem(0, R.drawable.custom_schedule, "自定义"))
        birthdays.add(IconItem(1, R.drawable.schedule_daily_schedule, "生活"))
        birthdays.add(IconItem(2, R.drawable.schedule_date, "生日"))
        birthdays.add(IconItem(3, R.drawable.schedule_work, "工作"))
        birthdays.add(IconItem(4, R.drawable.schedule_learn, "学习"))
        birthdays.add(IconItem(5, R.drawable.schedule_happy, "娱乐"))
        birthdays.addAll(PinyinHelper.getCategoryList())
        schedules.setNewData(birthdays)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_category_setting
    }
}
