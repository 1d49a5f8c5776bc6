/*
 * Plays a short speed-up animation, then moves on to CleanDoneActivity. initEvent sets a counter
 * view to count from a random figure between 400 and 600 down to 0 with an "MB" suffix over 3.5
 * seconds. It also posts a jump of the same length that opens the completion screen and finishes
 * this one. onDestroy clears the handler so a pending jump cannot fire after the activity is
 * destroyed.
 */
package com.privavio.uejeyxgha.cleanup

import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.widget.lockable.CounterTextView
import app.base.util.ActivityStyler
import app.system.util.randomInRange
import app.system.util.runWhenActive
import android.content.Intent

class SpeedUpActivity : BaseActivity() {
    private var fromCourse = false
    private val handler = Handler()
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData(bundle: Bundle?) {
        ActivityStyler.applyTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
    }

    override fun initEvent() {
        if (fromCourse) {
            MobclickAgent.onEvent(this, "bdcs_course")
        }
        //数字变化动画
        findViewById<CounterTextView>(R.id.tv_speedup).setDuration(3500)
        // Both values are passed as strings: a start such as 512 counts down to "0", and it
        // finishes together with the 3500 ms delayed jump below.
        findViewById<CounterTextView>(R.id.tv_speedup).setNumberValues(
            randomInRange(400, 600).toString(), "0"
        )
        findViewById<CounterTextView>(R.id.tv_speedup).setPostfixString("MB")
        //3.5秒后跳转
        handler.postDelayed({
            runWhenActive(this) {
                startActivity(Intent(this, CleanDoneActivity::class.java))
                finish()
            }
        }, 3500)
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_speedup
    }
}
