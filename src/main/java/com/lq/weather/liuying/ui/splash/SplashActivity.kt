/*
 * Shows a splash screen that lets the user reach MainActivity only after privacy consent. initData
 * stores agreement page addresses for the install channel, then either starts the flow directly or
 * shows the agreement dialog, where refusing closes the activity. The flow sends a background
 * login request that saves the returned token, plays the animation and posts jumpRunnable on
 * mainHandler after 5000 ms. canNavigate lets navigateToMain run only once, and onDestroy empties
 * mainHandler so a pending jump cannot fire after this screen is gone.
 */
package com.lq.weather.liuying.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.base.util.ChannelUtils
import com.blankj.utilcode.util.DeviceUtils
import app.base.util.MmkvUtils
import app.main.ui.widget.dialog.agreement.AgreementDialog
import app.network.api.ApiProvider
import app.system.util.AgreementPrefs
import com.airbnb.lottie.LottieAnimationView
import com.lq.weather.liuying.R
import com.renrino.app.MainActivity
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import com.solvivel.core.MainApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 启动页：动效、协议校验、Token 拉取。
 *
 * 首次进入：弹框确认隐私协议 -> 播放动画 -> 5 秒后跳转主页。
 * 已同意协议：播放动画 -> 5 秒后跳转主页。
 */
class SplashActivity : BaseActivity() {
    /** onDestroy 时清除其中全部待执行的回调与消息。 */
    val mainHandler = Handler(Looper.getMainLooper())
    /** 是否允许跳转主页，防止重复启动 MainActivity 和 finish 多次调用。 */
    var canNavigate = true

    /**
     * Without this cleanup, a pending jumpRunnable could still call navigateToMain after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清除 Handler 中所有待执行的消息
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun initEvent() {
    }
    /** 拦截返回键，启动页不响应返回操作 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 判断是否为系统返回键
        if (event.keyCode == KeyEvent.KEYCODE_BACK ) {
            return true
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event)
    }

    fun requestToken(){
        // The request always carries the app source and device id. The saved token is added only
        // when it is non-empty, so a first launch sends no token.
        val loginReq = mutableMapOf<String, Any>()
            loginReq["appSource"] = "lytq"
            loginReq["reqimei"] = DeviceUtils.getUniqueDeviceId()
            if (MmkvUtils.getString("login_token")?.isNotEmpty() == true) {
                loginReq["token"] =MmkvUtils.getString("login_token")!!
            }
            // This coroutine is not tied to the activity lifecycle and nothing waits for it, so
            // the login can finish after navigation.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                val response = ApiProvider(2).create()
                    .postLogin(loginReq, DeviceUtils.getUniqueDeviceId())
                // The token is saved only for code 200 with data. Any other result, or an
                // exception, leaves the previously saved token in place.
                if (response.code == 200 && response.data != null) {
                    MmkvUtils.put("login_token", response.data?.token)
                }

            } catch (e: Exception) {}
        }
    }
    override fun initData(savedInstanceState: Bundle?) {
        //初始化协议
        initAgreements()
        // 协议检查
        checkPrivacyConsent()
    }
    /**
     * 判断渠道
     */
    fun initAgreements() {
        // Channels whose name contains "baidu" get fixed addresses, written before this method
        // returns. Every other channel loads them through AgreementUrlLoader on an IO coroutine,
        // so those writes can happen after the consent dialog appears.
        val channel = ChannelUtils.getChannel(this)
        if (channel.contains("baidu")) {
            MmkvUtils.put("privacy_agreement","https://agreements.example/protocol-config/lytq/b7a3c8ad91c8463594e51e7b35246cde.html")
            MmkvUtils.put("user_agreement", "https://agreements.example/protocol-config/lytq/6fa333c806f745a1b9e53db68aa8f1dc.html")
            MmkvUtils.put("sdk_list_agreement", "https://agreements.example/protocol-config/lytq/422d7ea39afe448898c771c2d5652ef5.html")
            MmkvUtils.put("detailed_list_agreement","https://agreements.example/protocol-config/lytq/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            // 其他渠道：在 IO 协程中执行
            CoroutineScope(Dispatchers.IO).launch(block = AgreementUrlLoader())

        }
    }

    /**
     * 检查隐私协议状态
     */
    fun checkPrivacyConsent() {
        if (AgreementPrefs.agreementStatus) {
            startSplashFlow()
        } else {
            AgreementDialog.show(this, object : AgreementDialog.AgreementListener {
                override fun agree() {
                    // The flag is saved before the application-level initialization and the flow,
                    // so later launches skip the dialog.
                    AgreementPrefs.agreementStatus = true
                    (MainApplication.contextProvider as MainApplication).initUmeng()
                    startSplashFlow()
                }
                override fun disagree() {
                    // Declining closes the splash without starting anything else.
                    finish()
                }
            })
        }
    }

    /**
     * 启动流程
     */
    @SuppressLint("CheckResult")
    internal fun startSplashFlow() {
            playSplashAnimation()
    }

    /**
     * Handler 延迟跳转任务。
     */
    val jumpRunnable = Runnable {
        navigateToMain()
    }

    /**
     * 跳转到主页。
     * canNavigate 标志确保只执行一次，防止重复启动 MainActivity 和多次调用 finish()。
     */
    fun navigateToMain() {
        // The first call proceeds. A second run of jumpRunnable, or a direct call, returns here.
        if (!canNavigate) return
        canNavigate = false
        // 通过 Application 上下文发送清除页面的广播
        MainApplication.contextProvider.sendBroadcast(Intent("clearactivity_action"))
        // 使用 this 作为 Activity 上下文启动新页面
        val intent = Intent(this, MainActivity::class.java)
        // 只添加 FLAG_ACTIVITY_CLEAR_TOP（清除启动页上方的所有 Activity）
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing removes the splash, so leaving MainActivity does not return to this screen.
        finish()
    }

    /**
     * 播放 Lottie 启动动画，并在 5 秒后跳转主页。
     */
    fun playSplashAnimation() {
        //获取token
        requestToken()
        // Navigation is timed by the handler rather than by the end of the animation, so it
        // happens after 5000 ms whatever the animation's length.
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
        intent.getIntExtra("index", 0)
        // 5 秒后跳转主页
        mainHandler.postDelayed(jumpRunnable, 5000)
    }
}
