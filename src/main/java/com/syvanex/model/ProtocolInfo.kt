/*
 * Mutable holder linking an app source and channel to a protocol URL and type.
 */
package com.syvanex.model

class ProtocolInfo {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
