/*
 * Asks the user to confirm either marking all entries done or clearing that mark, depending on
 * isMarkedAll. onCreate inflates the layout, blocks back-press and outside-tap dismissal, then has
 * initView pick the tip text and wire the buttons. A checkbox switches the submit button's enabled
 * state. ClickListener hands isMarkedAll back to the Listener's cancel or confirm and then
 * dismisses.
 */
package app.birthday.model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.lq.weather.liuying.R

/**
 * The Context is forced non-null, so passing null throws before the dialog is built.
 */
internal class ReminderDialog(context: Context?, private val isMarkedAll: Boolean) : Dialog(context!!, R.style.DialogTheme) {
    private var listener: Listener? = null


    interface Listener {
        fun cancel(isMakeAll: Boolean)
        fun confirm(isMakeAll: Boolean)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener

    }

    fun getListener(): Listener? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_repeat)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.schedule_repeat_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.schedule_repeat_submit).setOnClickListener(ClickListener())
        // A true isMarkedAll selects the text for clearing the all-done mark, and false selects
        // the text for setting it.
        if (isMarkedAll) {
            findViewById<TextView>(R.id.schedule_repeat_tip).text = "取消全部标记完成"
        } else {
            findViewById<TextView>(R.id.schedule_repeat_tip).text = "全部标记完成"
        }
        val checkBox: CheckBox? = findViewById(R.id.schedule_repeat_check)
        // Ticking the checkbox enables submit and unticking disables it again. If the layout has
        // no checkbox with this id, nothing changes the submit button's state.
        checkBox?.setOnCheckedChangeListener { _ , isChecked -> findViewById<TextView>(R.id.schedule_repeat_submit).isEnabled = isChecked }
    }

    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // Dismissal happens only inside the null check, so either button closes the dialog
                // only after setListener has supplied a listener.
                R.id.schedule_repeat_cancel -> if (listener != null) {
                    listener!!.cancel(isMarkedAll)
                    dismiss()
                }
                R.id.schedule_repeat_submit -> if (listener != null) {
                    listener!!.confirm(isMarkedAll)
                    dismiss()
                }
                else -> {
                }
            }
        }
    }
}
