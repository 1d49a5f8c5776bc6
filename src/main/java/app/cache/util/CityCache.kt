/*
 * One shared instance holds the province-city list in memory; it stays null until set, and setting
 * null clears it.
 */
package app.cache.util

import com.syvanex.model.CityListData

/**
 * 省市区数据的内存缓存
 */
class CityCache private constructor() {
    private var pcaList: List<CityListData>? = null

    fun getPcaList(): List<CityListData>? = pcaList

    fun setPcaList(list: List<CityListData>?) {
        pcaList = list
    }

    companion object {
        private val instance = CityCache()

        fun getInstance() = instance
    }
}
