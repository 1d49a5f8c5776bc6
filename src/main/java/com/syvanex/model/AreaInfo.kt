/*
 * Mutable holder for one area's province, city, district, code and state.
 */
package com.syvanex.model

class AreaInfo {
    var city: String? = null//北京市
    var code: String? = null//110100
    var district: String? = null//东城区
    var province: String? = null//北京市
    var state: Int? = 0//1
}
