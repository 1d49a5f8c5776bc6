/*
 * Groups the Schedule entries for one date string and compares two groups by date and list
 * contents, so hashing stays consistent with equality.
 */
package app.birthday.model

class ScheduleDay(val date: String, val tempScheduleBeanList: MutableList<Schedule>) {
    override fun toString(): String {
        return "ScheduleDay(date='$date', tempScheduleBeanList=$tempScheduleBeanList)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScheduleDay) return false

        if (date != other.date) return false
        // List equality depends on element order and on Schedule's own equals.
        if (tempScheduleBeanList != other.tempScheduleBeanList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + tempScheduleBeanList.hashCode()
        return result
    }
}
