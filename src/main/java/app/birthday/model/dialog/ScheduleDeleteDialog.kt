/*
 * Confirmation dialog for deleting schedules that cannot be cancelled by back press or outside
 * touch, so it closes only through its cancel, close or submit views. In batch mode an extra
 * message and a tick box appear, and submit stays enabled only while the box is ticked. Otherwise
 * submit is enabled at once. Submit calls the registered Listener's confirm and then dismisses.
 */
package app.birthday.model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.lq.weather.liuying.R

/**
 * The context is force-unwrapped, so a null context throws at construction.
 */
internal class ScheduleDeleteDialog(context: Context?, private val isBatch: Boolean) : Dialog(context!!, R.style.DialogTheme) {
    private var listener: Listener? = null

    private var checkBox: CheckBox? = null
    private var submitView: TextView? = null


    interface Listener {
        fun confirm()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener

    }

    fun getListener(): Listener? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_delete)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        // initView must run after setContentView, since every findViewById it makes looks in that
        // layout.
        initView()
    }

    private fun initView() {
        checkBox = findViewById(R.id.schedule_delete_check)
        submitView = findViewById(R.id.schedule_delete_submit)
        findViewById<View>(R.id.schedule_delete_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.schedule_delete_close).setOnClickListener(ClickListener())
        findViewById<View>(R.id.schedule_delete_submit).setOnClickListener(ClickListener())
        // In batch mode the submit button stays disabled until the check box is ticked
        if (isBatch) {
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.VISIBLE
            submitView?.isEnabled = false
        } else {
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.GONE
            submitView?.isEnabled = true
        }
        // This listener is attached in both modes, so unticking the box disables submit even when
        // isBatch is false.
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.schedule_delete_submit).isEnabled = isChecked
        }
    }

    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.schedule_delete_cancel, R.id.schedule_delete_close -> dismiss()
                // With no listener set, submit does nothing and the dialog stays open; when one is
                // set, both branches below behave the same.
                R.id.schedule_delete_submit -> if (listener != null) {
                    if (isBatch) {
                        listener!!.confirm()
                        dismiss()
                    } else {
                        listener!!.confirm()
                        dismiss()
                    }
                }
                else -> {
                }
            }
        }
    }
}
