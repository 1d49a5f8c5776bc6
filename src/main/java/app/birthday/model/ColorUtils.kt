/*
 * Supplies a theme color and fixed drawable ids. Only getThemeColor reads its context; the icon
 * and background getters ignore theirs.
 */
package app.birthday.model

import android.content.Context
import com.lq.weather.liuying.R
import android.content.res.TypedArray

internal object ColorUtils {
    @JvmStatic
    fun getThemeColor(context: Context): Int {
        val attrs = intArrayOf(R.attr.colorPrimary)
        val ta: TypedArray = context.theme.obtainStyledAttributes(attrs)
        // Index 0 is colorPrimary, the only attribute requested. If the theme leaves it unset, the
        // default primary color resource is used.
        val color =
            ta.getColor(0, context.resources.getColor(R.color.theme_color_primary_default))
        ta.recycle()
        return color
    }

    fun getIconOne(context: Context): Int {
            return R.drawable.gift
    }

    fun getIconTwo(context: Context): Int {
            return R.drawable.date
    }

    /** 类别格子的背景（选中/未选中） */
    fun getItemBackground(context: Context): Int = R.drawable.category_item_background

    /** 选中标签下方的指示条 */
    fun checkedIconRes(context: Context): Int = R.drawable.tab_checked_line
}
