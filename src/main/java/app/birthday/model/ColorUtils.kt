package app.birthday.model

import android.content.Context
import android.content.res.TypedArray

internal object ColorUtils {
    @JvmStatic
    fun getThemeColor(context: Context): Int {
        val attrs = intArrayOf(R.attr.colorPrimary)
        val ta: TypedArray = context.theme.obtainStyledAttributes(attrs)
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
}
