/*
 * Wraps SimpleDateFormat with the China locale, creating a new formatter on every call; the extra
 * names delegate to parse, format or strToDate. parseAny feeds the text-based helpers, which
 * return an empty string when the text cannot be read. parseAny tries the longest form first,
 * because DateFormat.parse accepts a matching prefix, so plain yyyy-MM-dd would otherwise swallow
 * the time.
 */
package app.base.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期解析与格式化，DateFormatter 与之为同一工具
 */
object DateUtils {

    private val WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /** 按格式解析，格式不符时抛出异常 */
    @JvmStatic
    fun parse(text: String?, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.CHINA).parse(text ?: throw IllegalArgumentException("no date"))!!

    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date = parse(text, pattern)

    /** 按格式解析，格式不符时为 null */
    @JvmStatic
    fun strToDate(text: String?, pattern: String): Date? = try {
        parse(text, pattern)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun format(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    @JvmStatic
    fun dateToStr(date: Date?, pattern: String): String = format(date, pattern)

    /** 识别 yyyy-MM-dd HH:mm:ss、ISO 8601 与 yyyy-MM-dd 三种写法 */
    @JvmStatic
    fun parseAny(text: String?): Date? =
        strToDate(text, "yyyy-MM-dd'T'HH:mm:ssXXX") ?: strToDate(text, "yyyy-MM-dd HH:mm:ss") ?: strToDate(text, "yyyy-MM-dd")

    /** 日期字符串换一种格式 */
    fun convertDate(text: String?, pattern: String): String = format(parseAny(text), pattern)

    fun formatDate(text: String?, pattern: String): String = convertDate(text, pattern)

    /** 一天中的时段：凌晨、上午、中午、下午、晚上 */
    fun extractTime(text: String?): String {
        val date = parseAny(text) ?: return ""
        // Hours fall into buckets, for example 12 gives 中午 and 18 gives 晚上.
        return when (Calendar.getInstance().apply { time = date }.get(Calendar.HOUR_OF_DAY)) {
            in 0..5 -> "凌晨"
            in 6..10 -> "上午"
            in 11..12 -> "中午"
            in 13..17 -> "下午"
            else -> "晚上"
        }
    }

    /** 周几；昨天、今天、明天直接说明 */
    fun getWeekDay(text: String?): String {
        val date = parseAny(text) ?: return ""
        val today = format(Date(), "yyyy-MM-dd")
        // Both sides are first reduced to midnight of their day, so a time of 23:00 tomorrow still
        // gives 1.
        val days = ((parse(format(date, "yyyy-MM-dd"), "yyyy-MM-dd").time - parse(today, "yyyy-MM-dd").time) / 86_400_000L).toInt()
        return when (days) {
            -1 -> "昨天"
            0 -> "今天"
            1 -> "明天"
            else -> weekName(text)
        }
    }

    fun weekName(text: String?): String {
        val date = parseAny(text) ?: return ""
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK
        // starting at 周日.
        return WEEK[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** [年, 月, 日] */
    fun dateParts(date: Date?): IntArray {
        val c = Calendar.getInstance().apply { time = date ?: Date() }
        // Calendar.MONTH is zero-based, hence the +1; a null date means now.
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }
}

typealias DateFormatter = DateUtils
