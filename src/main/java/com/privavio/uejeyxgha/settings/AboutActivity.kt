/*
 * Shows the About screen: a back button that closes it, a status bar styled against the top bar, a
 * fixed title and the app's version name.
 */
package com.privavio.uejeyxgha.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import app.base.util.StatusBarHelper
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity

class AboutActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The back icon calls finish(), which closes only this screen.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initEvent() {
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_top)

        StatusBarHelper.setStatusBarColor(this, relativeLayout)
        StatusBarHelper.setupActivity(this)

        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "关于我们"

        val versionText = findViewById<TextView>(R.id.tv_version)
        // The version name comes from the app's package info, so a versionName of 1.2.0 is shown
        // as V1.2.0.
        versionText.text = "V${AppUtils.getAppVersionName()}"
    }
}
