/*
 * Mutable holder for one current-conditions reading; strings default to empty rather than null.
 */
package com.syvanex.model

class ConditionBean {
    var address :String?=""
    var weatherIcon :Int = 0
    var temp :String?=""
    var weatherText :String?=""
    var time :String?=""
    /**
     * Nullable, so readers must handle null despite the false default.
     */
    var isLocation :Boolean?=false

    override fun toString(): String {
        return "ConditionBean(address=$address, weatherIcon=$weatherIcon, temp=$temp, weatherText=$weatherText, time=$time)"
    }


}
