package com.privavio.uejeyxgha.memorial

import base.data.core.common.AlarmScheduler
import com.privavio.uejeyxgha.nieuexhhxn.addevent.AddEventActivity

class QUEYXGSXSOBClosure3x1(val memorialFragment: MemorialDayFragment) : () -> Unit {
    override fun invoke() {
        AddEventActivity.launcher.startForResultBirthday(
            memorialFragment,
            memorialFragment.position,
            AlarmScheduler.getRequestCode()
        )
    }

}
