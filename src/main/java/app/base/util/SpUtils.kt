/*
 * Each getInstance call wraps the named private preferences file of the application context in a
 * new object. putBoolean saves with apply(), which updates memory at once and writes to disk in
 * the background.
 */
package app.base.util

import android.content.Context
import android.content.SharedPreferences
import com.solvivel.core.MainApplication

/**
 * 按文件名区分的 SharedPreferences
 */
class SpUtils private constructor(name: String) {

    private val sp: SharedPreferences =
        MainApplication.contextProvider.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    companion object {
        fun getInstance(name: String): SpUtils = SpUtils(name)
    }
}
