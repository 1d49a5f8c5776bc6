/*
 * Shows a start-guide dialog whose three buttons each dismiss it and report to an optional
 * listener: the close and not-set buttons report a skip, and the start button reports a confirm.
 * When the dialog starts, its window is sized to wrap its content in height.
 */
package com.weather.app.location.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.util.DensityUtils
import com.lq.weather.liuying.R

class StartGuideDialog : BaseGuideDialog() {

    /**
     * Also set through setListener; while null, the buttons only dismiss the dialog.
     */
    @JvmField
    var listener: GuideListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_start_guide
    }

    fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
        listener?.onSkip()
    }

    fun onStartClick(view: View) {
        // Confirm is reported before dismissing, while the skip paths dismiss first.
        listener?.onConfirm()
        dismissAllowingStateLoss()

    }

    fun onNotSetClick(view: View) {
        dismissAllowingStateLoss()
        listener?.onSkip()
    }

    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        if (attributes != null) {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.width = DensityUtils.dp2px(285f)
            attributes.width = DensityUtils.dp2px(300f)

            // Reassigning the changed attributes applies the new size to the window.
            dialog?.window?.attributes = attributes
        }
    }


    override fun initListeners() {
        super.initListeners()
        // requireView throws if this runs before the fragment's view exists.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener {
            onStartClick(it)
        }

        requireView().findViewById<TextView>(R.id.tv_not_sett).setOnClickListener {
            onNotSetClick(it)
        }
    }

    fun setListener(listener: GuideListener?) {
        this.listener = listener
    }

    interface GuideListener {
        fun onSkip()
        fun onConfirm()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
