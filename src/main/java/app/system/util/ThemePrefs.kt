/*
 * Reads the saved theme style ID from default MMKV, falling back to AppTheme.
 */
package app.system.util

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.lq.weather.liuying.R

private val gson by lazy { Gson() }

object ThemePrefs {
    fun getTheme(): Int {
        // 默认主题样式资源ID
        return MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
    }
}
