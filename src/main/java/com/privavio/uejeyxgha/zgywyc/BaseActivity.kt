/*
 * Base for activities. onCreate applies the saved theme, sets the subclass layout, locks portrait,
 * registers the activity with ActivityStack and sets up the status bar. It then calls initPage,
 * which runs initData and then initEvent. onDestroy removes the activity from ActivityStack again,
 * so an instance is tracked only while it is alive. Subclasses supply getLayoutId, initData and
 * initEvent, and they may override initImmersionBar or initPage.
 */
package com.privavio.uejeyxgha.zgywyc

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.base.util.ActivityStack
import app.system.util.ThemePrefs
import com.gyf.immersionbar.ImmersionBar
import com.lq.weather.liuying.R

/**
 * 界面基础类
 */
abstract class BaseActivity : AppCompatActivity() {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        //切换主题
        setTheme(ThemePrefs.getTheme())
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        super.onCreate(savedInstanceState)

        // 绑定布局
        setContentView(getLayoutId())
        // Any exception from fixing the orientation is swallowed, and the activity keeps its
        // default orientation.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ex: Exception) {
        }

        //添加进入堆栈
        ActivityStack.getInstance().addActivity(this)

        //沉浸状态栏
        initImmersionBar()

        //初始化界面
        initPage(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        //弹出堆栈
        ActivityStack.getInstance().removeActivity(this)
    }

    /**
     * 绑定布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 沉浸状态栏
     */
    open fun initImmersionBar() {
        // Status bar icons are drawn dark, and the navigation bar uses color_bar_bg.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_bar_bg)
            .init()
    }

    /**
     * 初始化界面
     */
    open fun initPage(savedInstanceState: Bundle?) {
        //初始化数据
        initData(savedInstanceState)

        //视图与事件
        initEvent()
    }

    /**
     * 初始化数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 视图与事件
     */
    abstract fun initEvent()

}
