/*
 * Function object for the details screen's reminder switch: when tipEnabled is set, it calls
 * showTipDialog with the switch's selected state; otherwise it flips and saves the shared
 * schedule's enabled flag.
 */
package com.privavio.uejeyxgha.nieuexhhxn.addevent

import android.widget.ImageView
import app.birthday.model.base.ScheduleRepository
import com.lq.weather.liuying.R

class ToggleDoneAction(private val activity: ScheduleDetailsActivity) : () -> Unit {
    override fun invoke() {
        if (activity.tipEnabled) {
            activity.showTipDialog(activity.findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected)
        } else {
            // Flip the reminder flag and store the updated schedule
            activity.findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !ScheduleDetailsActivity.schedule.enabled
            // This runs after the switch was set from the old flag, so the switch and the flag end
            // up equal.
            ScheduleDetailsActivity.schedule.enabled = !ScheduleDetailsActivity.schedule.enabled
            ScheduleRepository.updateSchedule(ScheduleDetailsActivity.schedule)
        }
    }
}
