/*
 * Mutable holder for a city id, a city name and a cip value.
 */
package com.syvanex.model

class IpCityInfo {
    var cid: String? = null//110100
    var cip: String? = null
    var cname: String? = null//北京市
}
