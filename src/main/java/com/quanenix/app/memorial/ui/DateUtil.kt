/*
 * Parses the app's unpadded date strings through DateUtils. Dates are compared by calendar day via
 * java.time, or by instant when a time is present.
 */
package com.quanenix.app.memorial.ui

import app.base.util.DateUtils
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * 纪念日、生日与日程的日期计算。日期串为 "年-月-日" 或 "年-月-日 时:分"，月份从 1 开始。
 */
object DateUtil {

    /**
     * The pattern follows the text: with a colon, as in 2024-5-1 9:30, hours and minutes are read
     * too.
     */
    private fun parse(text: String): Date = DateUtils.parse(text, if (text.contains(":")) "yyyy-M-d H:m" else "yyyy-M-d")

    private fun toLocalDate(date: Date) = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    /** 距下一次周年（月、日相同）的天数，今天为 0 */
    @JvmStatic
    fun dayCount(date: String): Int {
        // Expects the date form only; a time suffix makes the third part fail toInt.
        val (_, month, day) = date.split("-").map { it.trim().toInt() }
        val today = LocalDate.now()
        // Clamps the day to the month's length, so 2-29 falls on 2-28 in common years.
        fun on(year: Int) = LocalDate.of(year, month, 1).let { it.withDayOfMonth(minOf(day, it.lengthOfMonth())) }
        // For example, with today 2024-6-10 and date 2000-6-1, this year's date has passed, so
        // next is 2025-6-1, 356 days away.
        val next = on(today.year).let { if (it.isBefore(today)) on(today.year + 1) else it }
        return ChronoUnit.DAYS.between(today, next).toInt()
    }

    /** 两个日期相差的天数（后者减前者） */
    @JvmStatic
    fun daysBetween(from: Date, to: Date): Int = ChronoUnit.DAYS.between(toLocalDate(from), toLocalDate(to)).toInt()

    /** now 是否在 [start, end] 之间 */
    @JvmStatic
    fun isBetween(now: Date, start: Date, end: Date): Boolean = !now.before(start) && !now.after(end)

    /** 日期时间加减秒数 */
    @JvmStatic
    fun shiftDate(dateTime: String, seconds: Int): Date = Date(parse(dateTime).time + seconds * 1000L)

    /** 日期已过去（带时分时精确到分钟，否则到天） */
    @JvmStatic
    fun isPassed(date: String): Boolean =
        if (date.contains(":")) parse(date).before(Date()) else toLocalDate(parse(date)).isBefore(LocalDate.now())

    /** 日期不在今天之后 */
    @JvmStatic
    fun isNotFuture(date: String): Boolean = !toLocalDate(parse(date)).isAfter(LocalDate.now())

    /** 后一个时间不早于前一个 */
    @JvmStatic
    fun isNotBefore(earlier: String, later: String): Boolean = !parse(later).before(parse(earlier))

    /** 后一个时间晚于前一个 */
    @JvmStatic
    fun isAfter(earlier: String, later: String): Boolean = parse(later).after(parse(earlier))

    /** 周日…周六 */
    @JvmStatic
    fun weekdayName(year: Int, month: Int, day: Int): String = DateUtils.weekName("$year-$month-$day")

    /** 星座 */
    @JvmStatic
    fun zodiacSign(month: Int, day: Int): String {
        val names = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
        val firstDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        // For example, month 1 with day 10 is before 20 and gives names[0], while day 25 gives
        // names[1]; the trailing 摩羯座 covers late December.
        return if (day < firstDays[month - 1]) names[month - 1] else names[month]
    }

    /** 生肖 */
    @JvmStatic
    fun zodiacAnimal(year: Int): String = "猴鸡狗猪鼠牛虎兔龙蛇马羊"[Math.floorMod(year, 12)].toString()
}
