package me.jessyan.autosize.utils

import android.content.Context
import android.util.TypedValue

/**
 * Stand-in for AndroidAutoSize's AutoSizeUtils (the library is not served): dp to px with the display's
 * own density.
 */
object AutoSizeUtils {
    @JvmStatic
    fun dp2px(context: Context, value: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics) + 0.5f).toInt()
}
