/*
 * Serializable, mutable holder of three integers; type defaults to 2 and the others to 0.
 */
package app.birthday.model

import java.io.Serializable

class ReminderItem(
    var type: Int = 2,
    var data: Int = 0,
    var customType: Int = 0

) : Serializable {
}
