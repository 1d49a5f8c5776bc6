/*
 * Shows a modal dialog with a supplied message and three controls, and reports the user's choice
 * to an optional Listener. onCreate inflates the layout, blocks closing by back press or outside
 * taps, then has initView route every control to onClick. The close icon and the
 * keep-in-background button lead to cancel, the open-immediately button leads to open, and each
 * one then dismisses.
 */
package app.birthday.model.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lq.weather.liuying.R

internal class ActionDialog(activity: Activity, private val content: String) : Dialog(activity, R.style.DialogTheme), View.OnClickListener {
    private var listener: Listener? = null

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.action_dialog_close,
            R.id.action_dialog_keep_background -> {
                // The listener call is null-safe, so the dialog still dismisses when setListener
                // was never called.
                listener?.cancel()
                dismiss()
            }

            R.id.action_dialog_open_immediate -> {
                listener?.open()
                dismiss()
            }
        }
    }

    interface Listener {
        fun cancel()
        fun open()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_action_open)
        setCanceledOnTouchOutside(false)
        // With both flags off, the three controls wired in initView are the only way to close this
        // dialog.
        setCancelable(false)
        initView()
    }

    private fun initView() {
        val content_text_view = findViewById<TextView>(R.id.action_dialog_content)

        findViewById<ImageView>(R.id.action_dialog_close).setOnClickListener(this)
        findViewById<TextView>(R.id.action_dialog_keep_background).setOnClickListener(this)
        findViewById<TextView>(R.id.action_dialog_open_immediate).setOnClickListener(this)
        content_text_view.text = content
    }
}
