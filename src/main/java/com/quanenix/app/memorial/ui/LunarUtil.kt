/*
 * Converts a solar date through the lunar calendar library's Solar.lunar; getLunarParts returns
 * the same two names in a nullable-typed array.
 */
package com.quanenix.app.memorial.ui

import com.nlf.calendar.Solar

/**
 * 公历转农历：[月名, 日名]，如 ["六月", "初五"]、["闰四月", "廿三"]
 */
object LunarUtil {

    @JvmStatic
    fun lunarStrings(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }

    @JvmStatic
    fun getLunarParts(year: Int, month: Int, day: Int): Array<String?> = arrayOf(*lunarStrings(year, month, day))
}
