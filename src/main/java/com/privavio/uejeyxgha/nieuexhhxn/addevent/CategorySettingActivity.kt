/*
 * Shows a three-column grid of schedule categories where the user can pick one, add a custom one
 * or edit a custom one, and then hands the pick back to the caller. The companion's launch stores
 * the incoming id and name in static fields before starting the activity. initData wires the views
 * and click handlers around those fields, and initEvent fills the shared categories list with six
 * built-in entries followed by the repository's saved ones. Tapping an item updates the stored
 * selection, and the right title button returns it as "categoryId" and "categoryString" with
 * RESULT_OK.
 */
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
import app.birthday.model.base.ScheduleRepository
import app.birthday.model.dialog.CategoryInputDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.nieuexhhxn.calendar.IconOptionAdapter
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import org.greenrobot.eventbus.EventBus

class CategorySettingActivity : BaseActivity() {

    companion object CategoryActivityLauncher {
        /**
         * Kept in the companion, so the value outlives any one activity instance and each launch
         * overwrites it. It also serves as the adapter position of the selected item, starting at
         * -1 until launch sets it.
         */
        private var categoryId: Int = -1
        private var categoryName = ""

        // Remembers the current selection, then opens the category picker for a result
        fun launch(activity: Activity, requestCode: Int, index: Int, category: String) {
            categoryId = index
            categoryName = category
            activity.startActivityForResult(
                Intent(activity, CategorySettingActivity::class.java), requestCode
            )
        }
    }

    private var inputDialog: CategoryInputDialog? = null
    private var optionDialog: CategorySettingDialog? = null

    private val categoryAdapter = IconOptionAdapter()
    /**
     * Backing list for the grid: positions 0 to 5 hold the fixed built-ins, with position 0 acting
     * as the add entry, and later positions hold saved custom categories.
     */
    private val categories = mutableListOf<IconItem>()

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initData(bundle: Bundle?) {
        StatusBarHelper.applyTitleBar(this, findViewById<RelativeLayout>(R.id.rl_category_top))
        StatusBarHelper.setLightStatusBar(this, true)
        // Cancel finishes without calling setResult, so nothing selected here is returned.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        ClickBinder.bindClick(findViewById<TextView>(R.id.tv_right_title), object : ClickBinder.ClickAction {
            override fun onClick() {
                val intent = Intent()
                intent.putExtra("categoryId", categoryId)
                intent.putExtra("categoryString", categoryName)
                setResult(RESULT_OK, intent)
                finish()
            }
        })

        findViewById<RecyclerView>(R.id.category_setting_recycler).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.category_setting_recycler).adapter = categoryAdapter
        // Highlights the position passed to launch before any list data is set.
        categoryAdapter.setSelectedPosition(categoryId)

        categoryAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position == 0) {
                // More than 20 entries blocks adding; with six built-ins that means over 14 custom
                // ones. At exactly 20 the dialog still opens, so a 21st entry can be added.
                if (categories.size > 20) {
                    Toast.makeText(this, "自定义已达上限", Toast.LENGTH_SHORT).show()
                } else {
                    inputDialog = CategoryInputDialog(this)
                    inputDialog?.setCategoryCallback(object : CategoryInputDialog.CategoryCallback {
                        override fun onCategorySaved(category: String) {
                            // The new item's id is the current list size, so with six built-ins
                            // and two customs it gets id 8, the position it takes once appended.
                            val item = IconItem(categories.size, R.drawable.custom_schedule, category)
                            ScheduleRepository.saveCategory(item)
                            categories.add(item)
                            categoryAdapter.setNewData(categories)
                        }
                    })
                    inputDialog?.show()
                    // Only redraws the add entry; the new category is appended later, when the
                    // dialog's callback fires.
                    categoryAdapter.notifyItemChanged(0)
                }
            } else {
                // Any position other than 0 becomes the selection, with the item's data text as
                // its name; the full refresh redraws both the old and the new highlight.
                categoryId = position
                categoryName = categoryAdapter.data[position].data
                categoryAdapter.setSelectedPosition(categoryId)
                categoryAdapter.notifyDataSetChanged()
            }
        }

        categoryAdapter.setOnItemLongClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position > 5) {
                optionDialog = CategorySettingDialog(this, categoryAdapter.data[position])
                optionDialog?.listener = (object : CategorySettingDialog.OnConfirmListener {
                    override fun onConfirm(category: IconItem) {
                        ScheduleRepository.updateCategory(category)
                        // Rebuilds the list from scratch, built-ins first and then the
                        // repository's list, so the edited entry shows what was stored. The same
                        // six built-ins also appear in initEvent, so both places must change
                        // together.
                        categories.clear()
                        categories.add(IconItem(0, R.drawable.custom_schedule, "自定义"))
                        categories.add(IconItem(1, R.drawable.schedule_daily_schedule, "生活"))
                        categories.add(IconItem(2, R.drawable.schedule_date, "生日"))
                        categories.add(IconItem(3, R.drawable.schedule_work, "工作"))
                        categories.add(IconItem(4, R.drawable.schedule_learn, "学习"))
                        categories.add(IconItem(5, R.drawable.schedule_happy, "娱乐"))
                        categories.addAll(ScheduleRepository.getCategoryList())
                        categoryId = position
                        categoryName = categoryAdapter.data[position].data
                        categoryAdapter.setSelectedPosition(categoryId)
                        categoryAdapter.setNewData(categories)
                        // Posts the edited item on the default EventBus for any subscribers
                        // outside this screen.
                        EventBus.getDefault().post(category)
                    }
                })
                optionDialog?.show()
            }
            // Returning false reports the long click as not consumed.
            false
        }
    }

    override fun initEvent() {
        categories.add(IconItem(0, R.drawable.custom_schedule, "自定义"))
        categories.add(IconItem(1, R.drawable.schedule_daily_schedule, "生活"))
        categories.add(IconItem(2, R.drawable.schedule_date, "生日"))
        categories.add(IconItem(3, R.drawable.schedule_work, "工作"))
        categories.add(IconItem(4, R.drawable.schedule_learn, "学习"))
        categories.add(IconItem(5, R.drawable.schedule_happy, "娱乐"))
        categories.addAll(ScheduleRepository.getCategoryList())
        categoryAdapter.setNewData(categories)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_category_setting
    }
}
