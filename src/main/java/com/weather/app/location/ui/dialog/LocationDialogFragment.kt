/*
 * Shows a fixed-width location guide dialog that reports location progress through updateLocation.
 * Callers first push state 1, then 2 with an address or 3 on failure. Each of the two final states
 * swaps the image and text and starts a one-second Timer that dismisses the dialog. The single
 * timer field is cancelled before each new schedule and in onDestroy, so at most one dismissal is
 * pending at a time.
 */
package com.weather.app.location.ui.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.base.util.DensityUtils
import com.bumptech.glide.Glide
import com.lq.weather.liuying.R
import kotlinx.android.synthetic.main.dialog_location_guide.*
import java.util.Timer
import java.util.TimerTask

class LocationDialogFragment internal constructor() : BaseGuideDialog() {
    private var timer: Timer? = null
    override fun getLayoutId(): Int = R.layout.dialog_location_guide

    override fun onStart() {
        super.onStart()
        // Both the dialog and its window are checked before use, and the resize is skipped when
        // either is null.
        val params =
            if (dialog != null && dialog!!.window != null) dialog!!.window!!.attributes else null
        if (params != null) {
            // The width is 182 dp converted to pixels, and the height wraps the content.
            val width = DensityUtils.dp2px(182f)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = width
            if (dialog != null && dialog!!.window != null) {
                // The changed attributes only take effect once they are assigned back to the
                // window.
                dialog!!.window!!.attributes = params
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // The starting image matches state 1, so the dialog shows the locating image before any
        // update arrives.
        Glide.with(this).load(R.mipmap.img_locating).into(imageView)
        tvCancel.setOnClickListener { view: View? ->
            dismissAllowingStateLoss()
        }
    }

    // what: 1 = locating, 2 = located, 3 = failed
    fun updateLocation(what: Int, address: String = "") {
        // Any exception thrown while updating the views is caught here, and the call then returns
        // without further changes.
        try {
            when (what) {
                1 -> {
                    // Glide loads are skipped once the host activity is destroyed. The text
                    // updates use safe calls, so they do nothing when the synthetic view is null.
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(this).load(R.mipmap.img_locating)
                            .into(imageView)
                    }
                    val tlocation = tvLocation
                    tlocation?.text = "正在定位..."
                    tlocation?.visibility = View.VISIBLE
                    tlocation?.setTextColor(Color.BLACK)
                    tvCancel?.text = "取消"
                    tvCancel?.alpha = 0.4F
                }

                2 -> {
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(this).load(R.mipmap.img_location_success)
                            .into(imageView)
                    }
                    tvLocation?.text = address
                    tvLocation?.visibility = View.VISIBLE
                    tvLocation
                        ?.setTextColor(Color.parseColor("#3E92FF"))
                    tvCancel?.text = "定位成功"
                    tvCancel?.alpha = 1F
                    // On success the address stays visible for one second before the timer
                    // dismisses the dialog.
                    startDismissTimer()
                }

                3 -> {
                    Log.i("LocationUtils", Thread.currentThread().name)
                    if (activity != null && !activity!!.isDestroyed) {
                        // This state loads through the activity instead of the fragment, unlike
                        // states 1 and 2.
                        Glide.with(activity!!).load(R.mipmap.img_locating_fail)
                            .into(imageView)
                    }
                    // On failure the location text is hidden, so only the image and the result
                    // label remain.
                    tvLocation?.visibility = View.GONE
                    tvCancel?.text = "定位失败"
                    tvCancel?.alpha = 1F
                    startDismissTimer()
                }
            }
        } catch (e: Exception) {

        }
    }

    // Dismisses the dialog one second after the final state is shown
    fun startDismissTimer() {
        // Cancelling first means that if a second final state arrives, only the later one's
        // one-second dismissal runs.
        cancelTimer()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // run executes on the Timer's own thread. The fragmentManager check skips the
                // dismissal once the fragment is detached.
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
                if (timer != null) {
                    // Cancelling the timer inside its own task ends the timer thread after this
                    // one run. The field is only cleared by cancelTimer.
                    timer!!.cancel()
                }
            }
        }, 1000)
    }

    fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending dismissal from running against a destroyed fragment.
        cancelTimer()
    }
}
