/*
 * Mutable city record whose string fields all start empty.
 */
package com.syvanex.model

import app.base.util.IndexedItem

open class CityInfo: IndexedItem {
    var pinyin : String = ""

    var nickname : String = ""

    var name : String = ""

    var code : String = ""

    var provinceName : String = ""

    /**
     * Indexed by pinyin rather than by name.
     */
    override val itemForIndex: String
        get() = pinyin


    /**
     * Subclasses may override this; the default is name.
     */
    open fun getDisplayInfo(): String{
        return name
    }

}
