/*
 * Shows a schedule's start time and content in a dialog, offering either to re-arm that schedule's
 * alarm through AlarmScheduler with 600 or simply to close.
 */
package app.birthday.model.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import app.birthday.model.common.AlarmScheduler
import app.birthday.model.Schedule
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R
import java.text.DecimalFormat

internal class ReminderTipDialog(context: Context, private var schedule: Schedule) : BaseDialog(context) {
    /**
     * Pads minutes to two digits, so beginHour 9 and beginMinute 5 render as 9:05; the hour itself
     * is not padded.
     */
    private var minuteFormat = DecimalFormat("00")

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.dialog_schedule_remind_begin).text = "本条开始时间：" + schedule.beginHour + ":" + minuteFormat.format(schedule.beginMinute)
        findViewById<TextView>(R.id.dialog_schedule_remind_message).text = schedule.content
        findViewById<TextView>(R.id.dialog_schedule_remind_ten_late).setOnClickListener {
            // Re-arms the alarm before dismissing, so the dialog closes only after the reschedule
            // call returns.
            AlarmScheduler.setScheduleAlarm(schedule, 600)
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_schedule_remind_i_know).setOnClickListener { dismiss() }
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getLayoutId(): Int {
        return R.layout.dialog_schedule_remind
    }
}
