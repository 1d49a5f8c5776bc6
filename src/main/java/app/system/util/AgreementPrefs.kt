/*
 * Stores the agreement flag under key "agreement_status" in the "app_config" SpUtils instance,
 * which reads false until it is set.
 */
package app.system.util

import app.base.util.SpUtils

/**
 * 应用配置存储
 */
internal object AgreementPrefs {
    /**
     * 用户是否已同意用户协议和隐私政策
     * 默认值为 false（未同意）
     */
    var agreementStatus: Boolean
        get() {
            return SpUtils.getInstance("app_config").getBoolean("agreement_status", false)
        }
        set(value) {
            SpUtils.getInstance("app_config").putBoolean("agreement_status", value)
    }
}
