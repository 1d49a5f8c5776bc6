/*
 * initData builds the tab pages once and selects the requested tab; clicks and new intents go
 * through selectTab, which changes page visibility in a single transaction. showMemorialList swaps
 * only the page of tab 1.
 */
package com.renrino.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.util.CityManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.module.dustbin.DustbinFragment
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.weather.CitySelectActivity
import com.privavio.uejeyxgha.weather.HomeFragment
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import com.quanenix.app.memorial.ui.ScheduleFragment
import com.service.foreground.ForegroundService
import com.weather.app.notebook.NotebookListFragment

/**
 * 主界面：内容容器与底部四个标签（0 天气、1 纪念日、2 记事本、3 解忧）。
 * 四个页面一次加入、以显示/隐藏切换，其 EventBus 订阅一直有效；extra open_tab 选中标签。
 * 还没有保存任何城市时打开定位选城页。
 */
class MainActivity : BaseActivity() {

    private val tabs = intArrayOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four)
    /**
     * Indexed like tabs and filled in initData, which every other method relies on.
     */
    private val pages = arrayOfNulls<Fragment>(tabs.size)

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData(savedInstanceState: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation, the fragment manager already holds pages tagged tab0 to tab3, so those
        // are reused and the new ones are discarded, which avoids duplicates.
        createPages().forEachIndexed { i, page ->
            pages[i] = supportFragmentManager.findFragmentByTag("tab$i")
                ?: page?.also { transaction.add(R.id.fl_a_container, it, "tab$i") }
        }
        // Committed synchronously so that selectTab below finds the pages attached.
        transaction.commitNow()
        selectTab(intent.getIntExtra("open_tab", 0))
        // 常驻通知栏
        ContextCompat.startForegroundService(this, Intent(this, ForegroundService::class.java))
        // 首次使用、还没有城市：先定位或选择城市
        if (savedInstanceState == null && CityManager.loadCities().isEmpty()) {
            // Skipped on recreation, when savedInstanceState is non-null, so the picker opens only
            // on a fresh start.
            startActivity(Intent(this, CitySelectActivity::class.java))
        }
    }

    /** 各标签的页面 */
    private fun createPages(): Array<Fragment?> = arrayOf(HomeFragment(), ScheduleFragment(), NotebookListFragment(), DustbinFragment())

    override fun initEvent() {
        tabs.forEachIndexed { i, id -> findViewById<View>(id).setOnClickListener { selectTab(i) } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that later getIntent() calls see the new extras; the tab changes only when
        // open_tab is present.
        setIntent(intent)
        if (intent.hasExtra("open_tab")) selectTab(intent.getIntExtra("open_tab", 0))
    }

    /** 纪念日标签在日程、生日、纪念日三种列表间切换 */
    fun showMemorialList(type: Int) {
        val page = ScheduleFragment().also { it.scheduleType = type }
        // Replaces page 1 under the same tag, so a later recreation finds the new page.
        supportFragmentManager.beginTransaction().remove(pages[1]!!).add(R.id.fl_a_container, page, "tab1").commitNow()
        pages[1] = page
    }

    fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // An index outside 0..3 hides every page and leaves no tab selected.
        pages.forEachIndexed { i, page ->
            if (page != null) if (i == index) transaction.show(page) else transaction.hide(page)
        }
        transaction.commitNow()
        tabs.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
    }
}
