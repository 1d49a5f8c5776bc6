/*
 * An action that, when invoked, opens the add-event screen from the memorial fragment, passing 2
 * and an empty commemoration day.
 */
package com.privavio.uejeyxgha.memorial

import app.birthday.model.common.AlarmScheduler
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity

class AddCommemorationDayAction(val memorialFragment: MemorialDayFragment) : () -> Unit {
    override fun invoke() {
        AddEventActivity.startForResultCommemorationDay(
            memorialFragment,
            2,
            AlarmScheduler.createEmptyCommemorationDay()
        )
    }

}
