/*
 * Holds one anniversary record: an event id, a nickname, a year, month and day, a list of day
 * numbers and four flags. It defines equality, hashing and a debug string over all ten fields.
 */
package app.birthday.model

/**
 * Every property is a mutable var, so changing one after the object is stored as a hash set
 * element or map key also changes its hashCode.
 */
class Anniversary(
    var eventId: Int,
    var nickName: String,
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var days: MutableList<Int> = arrayListOf(),
    var isLunar: Boolean = false,
    var isGoneYear: Boolean = false,
    var isSelected: Boolean = false,
    var isShowed: Boolean = false
) {

    /**
     * The output labels use mYear, mMonth, mDay and iShowed rather than the property names, so log
     * text does not match the field names exactly.
     */
    override fun toString(): String {
        return "Anniversary(" +
                "id=$eventId, " +
                "nickName='$nickName', " +
                "mYear=$year, " +
                "mMonth=$month, " +
                "mDay=$day, " +
                "days=$days, " +
                "isLunar=$isLunar, " +
                "isGoneYear=$isGoneYear, " +
                "isSelected=$isSelected, " +
                "iShowed=$isShowed)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Anniversary) return false

        if (eventId != other.eventId) return false
        if (nickName != other.nickName) return false
        if (year != other.year) return false
        if (month != other.month) return false
        if (day != other.day) return false
        // The days lists are compared element by element through List equality, so two separate
        // lists holding the same numbers in the same order count as equal.
        if (days != other.days) return false
        if (isLunar != other.isLunar) return false
        if (isGoneYear != other.isGoneYear) return false
        if (isSelected != other.isSelected) return false
        if (isShowed != other.isShowed) return false

        return true
    }

    /**
     * Folds the fields in the same order that equals checks them, multiplying by 31 before each
     * addition; each boolean adds 1 when true and 0 when false, so objects that are equal always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = eventId
        result = 31 * result + nickName.hashCode()
        result = 31 * result + year
        result = 31 * result + month
        result = 31 * result + day
        result = 31 * result + days.hashCode()
        result = 31 * result + if (isLunar) 1 else 0
        result = 31 * result + if (isGoneYear) 1 else 0
        result = 31 * result + if (isSelected) 1 else 0
        result = 31 * result + if (isShowed) 1 else 0
        return result
    }
}
