/*
 * Offers two operations behind many names: setPaddingTop pushes a view's content below the status
 * bar, and setLightMode chooses dark or light status bar text through ImmersionBar. Both return
 * without effect when given null.
 */
package app.base.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * 状态栏：标题栏让出状态栏高度；状态栏文字深色或浅色。ActivityStyler 与之为同一工具
 */
object StatusBarHelper {

    /** 标题栏顶部留出状态栏高度 */
    fun setPaddingTop(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        val top = ImmersionBar.getStatusBarHeight(activity)
        // Adds to the existing top padding, so calls stack: 8px of padding with a 24px bar gives
        // 32, and a second call gives 56.
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    }

    /** 状态栏文字：dark 为深色，否则浅色 */
    fun setLightMode(activity: Activity?, dark: Boolean = true) {
        if (activity == null) return
        // init() applies the configuration to the activity's window; dark set to true asks for
        // dark text.
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }

    /**
     * Each of these aliases only applies the top padding and changes no colours.
     */
    fun setupStatusBar(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun setStatusBarColor(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun setupTopBar(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun applyTitleBar(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun setupLayout(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun setStatusBarPadding(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun setupStatusBarPadding(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun applyTopBar(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun applyTo(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun adjustTopBar(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun applyTopPadding(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun applyStatusBarPadding(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun initImmersionBar(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun setupToolbar(activity: Activity?, view: View?) = setPaddingTop(activity, view)
    fun applyStyle(activity: Activity?, view: View?) = setPaddingTop(activity, view)

    /**
     * These six pass the flag straight through to setLightMode.
     */
    fun applyStatusBarStyle(activity: Activity?, dark: Boolean) = setLightMode(activity, dark)
    fun setLightStatusBar(activity: Activity?, dark: Boolean) = setLightMode(activity, dark)
    fun setStatusBarDark(activity: Activity?, dark: Boolean) = setLightMode(activity, dark)
    fun setImmersive(activity: Activity?, dark: Boolean) = setLightMode(activity, dark)
    fun setDarkMode(activity: Activity?, dark: Boolean) = setLightMode(activity, dark)
    fun setDarkText(activity: Activity?, dark: Boolean) = setLightMode(activity, dark)
    /**
     * Without a flag these use dark text; applyStyle with only an activity styles the text, while
     * the two-argument applyStyle pads the view.
     */
    fun setupActivity(activity: Activity?) = setLightMode(activity)
    fun applyStyle(activity: Activity?) = setLightMode(activity)
}

typealias ActivityStyler = StatusBarHelper
