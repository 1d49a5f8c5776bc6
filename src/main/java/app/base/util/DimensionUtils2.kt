/*
 * Does the same rounding as DensityUtils but uses the given context's display metrics, and also
 * gives the screen width in pixels; the other names delegate.
 */
package app.base.util

import android.content.Context

/**
 * 以上下文的屏幕密度换算尺寸；ScreenUtils 与之为同一工具，DimensionUtils 为 DensityUtils
 */
object DimensionUtils2 {

    /**
     * For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)
}

typealias ScreenUtils = DimensionUtils2
typealias DimensionUtils = DensityUtils
