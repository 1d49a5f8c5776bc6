package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.widget.ImageView
import app.birthday.model.PinyinHelper
import com.lq.weather.liuying.R

class QUEYXGSXSJZClosure2x1(private val activity: ScheduleDetailsActivity) : () -> Unit {
    override fun invoke() {
        if (activity.isTipEnabled()) {
            activity.requestTipDialog((activity.findCachedView(R.id.schedule_details_tip_switch) as ImageView).isSelected)
        } else {
            // Flip the reminder flag and store the updated schedule
            (activity.findCachedView(R.id.schedule_details_tip_switch) as ImageView).isSelected = !ScheduleDetailsActivity.schedule.isRemind()
            ScheduleDetailsActivity.schedule.setRemind(!ScheduleDetailsActivity.schedule.isRemind())
            PinyinHelper.setSchedule(ScheduleDetailsActivity.schedule)
        }
    }
}
