/*
 * Mutable holder for one forecast entry: icon code, plus time and temperature as text.
 */
package com.syvanex.model

class ForecastBean {
    var weatherIcon:Int = 0
    var time:String?=""
    var temp:String?=""

    override fun toString(): String {
        return "ForecastBean(weatherIcon=$weatherIcon, time=$time, temp=$temp)"
    }


}
