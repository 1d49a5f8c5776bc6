/*
 * Converts dp to px with the system display density rather than an activity's configuration,
 * adding 0.5 before truncating so the result rounds.
 */
package app.base.util

import android.content.res.Resources

/**
 * dp 转 px
 */
object DensityUtils {

    @JvmStatic
    fun dp(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp(dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = dp(dp)
}
