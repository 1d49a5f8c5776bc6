/*
 * Mutable record of one configuration entry: its key, current and last values, channel, app
 * source, status, deletion flag and timestamps.
 */
package com.syvanex.model

class ConfigEntity {
    var id = 0
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
    var configValue: String? = null
    var lastValues: String? = null
    var name: String? = null
    var type = 0
    var status = 0
    var createTime: String? = null
    var updateTime: String? = null
    var remark: String? = null
    var deleted = 0
}
