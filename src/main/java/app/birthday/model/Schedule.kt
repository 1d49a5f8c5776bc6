/*
 * Holds one schedule entry as a mutable value object: a date string, type codes, content text,
 * begin and end date and time split into separate integer fields, reminders, repeat and category
 * settings, and an enabled flag. equals and hashCode both cover every constructor property and
 * nothing else, so the body fields startTime and repeatFlags never affect equality. toString
 * prints only a subset of the fields.
 */
package app.birthday.model

/**
 * Every property is a var and feeds hashCode, so changing one after the object is stored in a
 * HashSet or used as a HashMap key leaves it filed under its old hash.
 */
class Schedule (
    var date: String,
    var scheduleType: Int,
    var calendarType: Int = 0,
    var id: Int,
    var content: String,
    var beginYear: Int = 0,
    var beginMonth: Int = 0,
    var beginDay: Int = 0,
    var beginHour: Int = 0,
    var beginMinute: Int = 0,
    var endYear: Int = 0,
    var endMonth: Int = 0,
    var endDay: Int = 0,
    var endHour: Int = 0,
    var endMinute: Int = 0,
    var remindList: MutableList<ReminderItem>? = ArrayList<ReminderItem>(), //提醒时间 ArrayList<ReminderItem>
    var repeatSetting: Int = 0,
    var categoryId: Int = 0,
    var categoryString: String = "",
    var remarksString: String = "",
    var enabled: Boolean = false
) {
    /** 开始时刻：时 * 60 + 分 */
    var startTime: Int = 0
    /** 重复的星期：周一 1 … 周日 64，每天 127；-1 今天、-2 明天 */
    var repeatFlags: Int = 0


    /**
     * scheduleType, calendarType, enabled, startTime and repeatFlags are not printed, so two
     * instances with identical strings can still be unequal.
     */
    override fun toString(): String {
        return "Schedule(" +
                "date='$date', " +
                "id=$id, " +
                "content='$content', " +
                "beginYear=$beginYear, " +
                "beginMonth=$beginMonth, " +
                "beginDay=$beginDay, " +
                "beginHour=$beginHour, " +
                "beginMinute=$beginMinute, " +
                "endYear=$endYear, " +
                "endMonth=$endMonth, " +
                "enDay=$endDay, " +
                "endHour=$endHour, " +
                "endMinute=$endMinute, " +
                "remindList=$remindList, " +
                "repeatSetting=$repeatSetting, " +
                "categoryId=$categoryId, " +
                "categoryString='$categoryString', " +
                "remarksString='$remarksString')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final by default, so this check admits only Schedule instances and no
        // subclasses.
        if (other !is Schedule) return false
        if (date != other.date) return false
        if (scheduleType != other.scheduleType) return false
        if (calendarType != other.calendarType) return false
        if (id != other.id) return false
        if (content != other.content) return false
        if (beginYear != other.beginYear) return false
        if (beginMonth != other.beginMonth) return false
        if (beginDay != other.beginDay) return false
        if (beginHour != other.beginHour) return false
        if (beginMinute != other.beginMinute) return false
        if (endYear != other.endYear) return false
        if (endMonth != other.endMonth) return false
        if (endDay != other.endDay) return false
        if (endHour != other.endHour) return false
        if (endMinute != other.endMinute) return false
        // List equality compares elements in order using ReminderItem's own equals, so the same
        // reminders in a different order are unequal, and null equals only null.
        if (remindList != other.remindList) return false
        if (repeatSetting != other.repeatSetting) return false
        if (categoryId != other.categoryId) return false
        if (categoryString != other.categoryString) return false
        if (remarksString != other.remarksString) return false
        if (enabled != other.enabled) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, so equal objects get equal
     * hashes; Int overflow wraps silently, which is harmless here.
     */
    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + scheduleType
        result = 31 * result + calendarType
        result = 31 * result + id
        result = 31 * result + content.hashCode()
        result = 31 * result + beginYear
        result = 31 * result + beginMonth
        result = 31 * result + beginDay
        result = 31 * result + beginHour
        result = 31 * result + beginMinute
        result = 31 * result + endYear
        result = 31 * result + endMonth
        result = 31 * result + endDay
        result = 31 * result + endHour
        result = 31 * result + endMinute
        // remindList is nullable; Kotlin's Any?.hashCode() returns 0 for null, so a null list
        // hashes without throwing.
        result = 31 * result + remindList.hashCode()
        result = 31 * result + repeatSetting
        result = 31 * result + categoryId
        result = 31 * result + categoryString.hashCode()
        result = 31 * result + remarksString.hashCode()
        // The Boolean is folded in as 1 or 0.
        result = 31 * result + if (enabled) 1 else 0
        return result
    }

}
