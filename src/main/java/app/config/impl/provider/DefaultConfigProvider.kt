package app.config.impl.provider

/**
 * 默认配置来源
 */
class DefaultConfigProvider
