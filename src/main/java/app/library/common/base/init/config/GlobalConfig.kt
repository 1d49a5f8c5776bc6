/*
 * init stores the provider object, and later calls overwrite it.
 */
package app.library.common.base.init.config

/**
 * 全局配置：应用启动时登记配置来源
 */
object GlobalConfig {
    var provider: Any? = null
        private set

    fun init(provider: Any) {
        this.provider = provider
    }
}
