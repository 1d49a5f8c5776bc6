/*
 * Gathers small Android helpers: nullable callback runners, color lookup, service and keyboard
 * checks, click binding, random numbers, a persisted notebook ID and theme attribute resolution.
 * Many plain functions forward to the extension forms, and some carry JvmName so their JVM
 * signatures differ from the extensions they mirror.
 */
package app.system.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import java.util.Random

import app.base.util.MmkvUtils
import app.base.util.StatusBarHelper

/**
 * 主线程Handler
 */
private val mainHandler = Handler(Looper.getMainLooper())
private val mainThreadHandler = Handler(Looper.getMainLooper())
private val uiHandler = Handler(Looper.getMainLooper())
private val uiThreadHandler = Handler(Looper.getMainLooper())

/**
 * 扩展函数：回调不为空时执行
 */
fun Activity.runWhenActive(action: (() -> Unit)?) {
    // Only a non-null action runs; a null action does nothing.
    action?.invoke()
}

/**
 * 扩展函数：回调不为空时执行
 */
fun Activity.runWhenVisible(action: (() -> Unit)?) {
    action?.invoke()
}

/**
 * 扩展函数：回调不为空时执行
 */
fun Activity.runWhenResumed(action: (() -> Unit)?) {
    action?.invoke()
}

/**
 * 颜色扩展函数（基于资源ID）
 */
fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

/**
 * 颜色扩展函数（基于View）
 */
fun View.getColor(@ColorRes colorRes: Int): Int {
    return context.getColorCompat(colorRes)
}

/**
 * 检查服务是否正在运行
 */
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Int.MAX_VALUE asks for every running service, and a match is by fully qualified class name.
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * 点击扩展函数
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    // The cast holds because the listener receives the view it was set on, which is this T.
    setOnClickListener { block(it as T) }
}

fun Activity.setupViewGroup(viewGroup: ViewGroup, indent: Int = 0) {
}

/**
 * 以上扩展函数的普通函数写法
 */
@JvmName("runWhenActiveOf")
fun runWhenActive(activity: Activity?, action: (() -> Unit)?) = action?.invoke()

/**
 * The extension compiles to a static method taking the Activity first, so without JvmName both
 * would share one JVM signature.
 */
@JvmName("runWhenVisibleOf")
fun runWhenVisible(activity: Activity?, action: (() -> Unit)?) = action?.invoke()

@JvmName("runWhenResumedOf")
fun runWhenResumed(activity: Activity?, action: (() -> Unit)?) = action?.invoke()

fun performAction(activity: Activity?, action: (() -> Unit)?) = action?.invoke()

@JvmName("setupViewGroupOf")
fun setupViewGroup(activity: Activity, viewGroup: ViewGroup) = activity.setupViewGroup(viewGroup)

fun applyTopStyle(activity: Activity, viewGroup: ViewGroup) = activity.setupViewGroup(viewGroup)

fun Activity.applyStatusBarPadding(view: View) = StatusBarHelper.setPaddingTop(this, view)

fun <T : View> T.setOnClick(block: (T) -> Unit) = click(block)

fun randomInRange(min: Int, max: Int): Int = randomBetween(min, max)

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

/**
 * 随机生成两数之间数字
 */
fun randomBetween(min: Int, max: Int): Int {
    // Both bounds are inclusive: min 3, max 5 gives nextInt(3), which is 0 to 2, plus 3, so 3 to
    // 5. If min is above max, the bound is not positive and nextInt throws.
    return Random().nextInt(max - min + 1) + min
}

/**
 * 隐藏虚拟键盘
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Backed by the key notebook_id through MmkvUtils; each get and set goes straight to storage.
 */
var notebookId: Int
    get() {
        return MmkvUtils.getInt("notebook_id")
    }
    set(value) {
        MmkvUtils.putInt("notebook_id", value)
    }

/**
 * The property's JVM getter is already named getNotebookId, so this function and the setter below
 * are renamed to avoid a clash.
 */
@JvmName("readNotebookId")
fun getNotebookId(): Int = notebookId

@JvmName("writeNotebookId")
fun setNotebookId(value: Int) {
    notebookId = value
}

/**
 * 动态获取资源 resource ID
 */
fun TypedValue.resolveResourceId(attr: Int, theme: Resources.Theme): Int {
    // resolveRefs true follows references to the final resource; the call fills this TypedValue,
    // and the result is read back from it.
    theme.resolveAttribute(attr, this, true)
    return resourceId
}
