/*
 * Shows the cleanup-finished screen. initData styles the title bar and status bar and fills the
 * three text views with fixed messages. It routes the title-bar back icon through onBackPressed,
 * so the icon and the system back key behave the same. That override opens MainActivity in a fresh
 * task instead of returning to the previous screen.
 */
package com.privavio.uejeyxgha.cleanup

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lq.weather.liuying.R
import com.renrino.app.MainActivity
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import app.base.util.ActivityStyler
import app.base.util.ClickBinder
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup

/**
 * 清理完成
 */
class CleanDoneActivity : BaseActivity() {
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so pressing back in
        // MainActivity cannot return here or to the speed-up screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun initData(bundle: Bundle?) {
        ActivityStyler.applyTitleBar(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        ActivityStyler.applyStatusBarStyle(this, false)
        Handler().postDelayed(
            { runWhenVisible(this) {} }, 1000
        )
        setupViewGroup(findViewById<FrameLayout>(R.id.fl_g_a))
        findViewById<TextView>(R.id.tv_common_title).text = "清理垃圾完成"
        findViewById<TextView>(R.id.tv_text).text = "清理完成"
        findViewById<TextView>(R.id.tv_text1).text = "养成清理习惯，可以让手机使用更久！"
        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_com_back), object : ClickBinder.ClickAction {
            override fun onClick() {
                // Calls the overridden onBackPressed, so tapping the icon jumps to MainActivity
                // just as the back key does.
                this@CleanDoneActivity.onBackPressed()
            }
        })
    }

    override fun initEvent() {}
    public override fun getLayoutId(): Int {
        return com.lq.weather.liuying.R.layout.activity_clean_done
    }
}
