/*
 * Mutable holder naming a channel, config key and app source together.
 */
package com.syvanex.model

class ChannelConfig {
    var channelName: String? = null
    var configKey: String? = null
    var appSource: String? = null
}
