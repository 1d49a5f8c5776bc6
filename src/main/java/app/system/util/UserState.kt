/*
 * Writes the login flag as a boolean under is_login through MmkvUtils.
 */
package app.system.util

import app.base.util.CacheManager

/**
 * 登录状态
 */
object UserState {
    fun updateLoginState(isLogin: Boolean) {
        CacheManager.put("is_login", isLogin)
    }
}
