/*
 * City model that holds location, weather and display flags, is serializable, and is indexed by
 * its pinyin letters.
 */
package com.syvanex.model

import app.base.util.IndexedItem
import java.io.Serializable

class CityInfo2(city: String, code: String) : IndexedItem, Serializable {
    var province: String? = ""//省份
    var city: String? = city//城市
    var district: String = ""
    var address: String? = null
    var code: String? = code
    var airQuality = 0

    var weatherRange: String? = ""//气温范围
    var tem: String? = ""
    var weatherStatus: String? = ""

    var iconId = 0

    var isCurrentShow = false//是否展示当前定位，默认false，不展示


    /**
     * Calls toString on the nullable city, so a null city gives the text "null".
     */
    fun getDisplayInfo(): String {
        return city.toString()
    }

    var pinyin = ""//排序用的字母信息

    /**
     * The index key is read from pinyin each time, so it reflects the latest assignment.
     */
    override val itemForIndex: String get() = pinyin

    var isLocation = false//是否是用户定位的当前城市

    var isDefault = false//是否是第一次的，天气城市首次主页，默认

    var type = 0

    var cityId = 0
}
