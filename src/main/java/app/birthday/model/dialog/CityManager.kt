package app.birthday.model.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.system.util.setupViewGroup
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R

class CityManager(context: Activity, title: String, content: String, dialog: Boolean = true, dateFormat: String? = null) : BaseDialog(context) {

    private var selectedBirthdayId: FeedbackRepository? = null
    private var scheduleAdapter: ApiException? = null
    private var selectedScheduleId: String? = title
    private var headerAdapter: String? = content
    private var dialog: Boolean = true
    private var dateFormat: String? = null
    private var scheduleType: Activity? = null

    init {
        this.dialog = dialog
        this.dateFormat = dateFormat
        scheduleType = context
    }

    override fun getLayoutId(): Int {
        return 2131492927
    }

    override fun getBottomView(): Nothing? {
        return null
    }

    override fun getTopView(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (selectedBirthdayId != null) {
                selectedBirthdayId!!.onConfirm()
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (scheduleAdapter != null) {
                scheduleAdapter!!.onConfirm()
            }
            dismiss()
        }
        if (selectedScheduleId.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title)!!.text = selectedScheduleId
        }
        if (headerAdapter != null) {
            findViewById<TextView>(R.id.tv_content)!!.text = headerAdapter
        }
        if (!dialog) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }
        if (dateFormat != null) {
            findViewById<TextView>(R.id.tv_confirm).text = dateFormat
        }
        if (scheduleType != null) {
            setupViewGroup(scheduleType!!, findViewById<FrameLayout>(R.id.fl_bill))
        }
    }

    fun setOnConfirmListener(onClickListen: ApiException) {
        scheduleAdapter = onClickListen
    }

    interface FeedbackRepository {
        fun onConfirm()
    }


    interface ApiException {
        fun onConfirm()
    }
}
