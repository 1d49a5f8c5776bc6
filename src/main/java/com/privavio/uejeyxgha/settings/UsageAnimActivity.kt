/*
 * Shows a window docked to the bottom of the screen at full width, whose image view plays a frame
 * animation that starts once the layout is set and stops on destroy if still running.
 */
package com.privavio.uejeyxgha.settings

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.lq.weather.liuying.R

class UsageAnimActivity : AppCompatActivity() {
    @JvmField
    var animation: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(
            savedInstanceState
        )
        setContentView(
            R.layout.activity_usage_anim
        )
        window.setGravity(
            Gravity.BOTTOM
        )
        // Width fills the screen while height wraps the content; assigning the attributes back is
        // what makes the window apply the new size.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        // The cast throws if the image's drawable is not an AnimationDrawable.
        animation = (
            findViewById<ImageView>(R.id.iv_usage_anim)
        ).drawable
            as AnimationDrawable

        animation?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (animation != null) {
            if (animation!!.isRunning) {
                animation!!.stop()
            }
        }
    }
}
