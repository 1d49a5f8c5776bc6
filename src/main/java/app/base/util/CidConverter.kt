/*
 * Matches a code against provinces and their cityList entries only, returning the first name found
 * or null.
 */
package app.base.util

/**
 * 城市编码转城市名（取自省市区数据）
 */
object CidConverter {
    fun convert(cid: String?): String? = CityManager.loadPcaData()
        ?.flatMap { province -> listOf(province) + (province.cityList ?: emptyList()) }
        ?.firstOrNull { it.code == cid }?.name
}
