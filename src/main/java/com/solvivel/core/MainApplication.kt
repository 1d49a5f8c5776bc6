/*
 * Sets up the app process and reacts to activities of third-party ad SDKs. In onCreate it stores
 * the application context for static access, initializes MMKV and gives WebView a per-process data
 * directory. Only in the process named appPackage does it then start Koin, the global config, the
 * activity-clearing receiver, channel reporting, lifecycle callbacks and, once the agreement is
 * accepted, analytics. The lifecycle callbacks match activity class names against ad SDK package
 * prefixes, showing a loading dialog when such an activity resumes and closing it when that
 * activity is destroyed.
 */
package com.solvivel.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.multidex.MultiDex
import com.service.foreground.ClearActivityReceiver
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import app.di.modules.appModule
import app.di.modules.Filters
import app.library.common.base.init.config.GlobalConfig
import app.config.impl.provider.DefaultConfigProvider
import app.system.util.AgreementPrefs
import app.base.util.ChannelUtils
import app.ui.dialog.LoadingDialog
import app.notify.NotifyHelper

class MainApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Assigned in onCreate; reading it earlier makes the notNull delegate throw
         * IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
        val contextProvider: Context get() = CONTEXT
        val app: Application get() = CONTEXT as Application
    }
    /**
     * Compared with the name read from /proc/self/cmdline, so a process such as "<package>:push"
     * stops right after WebView setup.
     */
    val appPackage = "com.lq.weather.liuying"
    override fun onActivityPaused(p0: Activity) {
    }

    override fun onActivityResumed(p0: Activity) {
        skipAdActivities(startPage = p0)
        Log.d("NameAAA", p0::class.java.name)

        // Only activities of the ad SDKs below are handed on
        if (!(p0::class.java.name.contains("com.qq.e")
            || (p0::class.java.name.contains("com.bytedance.sdk.openadsdk"))
            || (p0::class.java.name.contains("com.kwad.sdk"))
            || (p0::class.java.name.contains("com.baidu.mobads"))
            || (p0::class.java.name.contains("com.sigmob.sdk"))
            || (p0::class.java.name.contains("com.anythink.expressad.reward.player")))
        ) {
            return
        }
        // Matching is by substring of the fully qualified class name, so any class under those
        // prefixes counts; the cast requires the activity to be a FragmentActivity.
        LoadingDialog.getInstance().show(startPage = p0 as FragmentActivity)
    }

    override fun onActivityStarted(p0: Activity) {
    }

    override fun onActivityDestroyed(p0: Activity) {
        if (!(p0::class.java.name.contains("com.qq.e")
            || (p0::class.java.name.contains("com.bytedance.sdk.openadsdk"))
            || (p0::class.java.name.contains("com.kwad.sdk"))
            || (p0::class.java.name.contains("com.baidu.mobads"))
            || (p0::class.java.name.contains("com.sigmob.sdk"))
            || (p0::class.java.name.contains("com.anythink.expressad.reward.player")))
        ) {
            return
        }

        // The prefix list matches the one in onActivityResumed, so the dialog shown for an ad
        // activity is closed when that activity ends.
        LoadingDialog.getInstance().close(startPage = p0 as FragmentActivity)
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {

    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {

    }

    override fun onActivityStopped(p0: Activity) {
        // 停止

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files are loadable by everything
        // onCreate touches.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        MMKV.initialize(this)
        val packageName = packageName
        // From API 28, WebView cannot share one data directory across processes, so every non-main
        // process gets its own name as the directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // TextUtils.equals returns false for a null name, so a failed read also skips all later
        // setup.
        if (!TextUtils.equals(appPackage, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MainApplication)
            modules(appModule)
        }
        GlobalConfig.init(DefaultConfigProvider())
        ClearActivityReceiver.register(this)

        sendChannelEvent()
        registerActivityLifecycleCallbacks(this)
        // Without an accepted agreement, analytics are not initialized here.
        if (AgreementPrefs.agreementStatus) {
            initUmeng()
        }


    }
    override fun onTerminate() {
        super.onTerminate()
        ClearActivityReceiver.unregister(this)
    }

    fun sendChannelEvent() {
        NotifyHelper.send("cpt_chl", ChannelUtils.getChannel(this))
    }

    fun initUmeng() {
        // preInit runs before init, and both calls carry the channel from ChannelUtils; automatic
        // page collection and process events are set before Filters.init.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelUtils.getChannel(this))
        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY",
            ChannelUtils.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        Filters.init(this)

    }

    fun skipAdActivities(startPage: Activity) {
        if (startPage::class.java.name.contains("com.kwad.sdk")
            || (startPage::class.java.name.contains("com.qq.e"))
            || (startPage::class.java.name.contains("com.bytedance.sdk"))
            || (startPage::class.java.name.contains("com.baidu.mobads"))
            || (startPage::class.java.name.contains("com.sigmob.sdk"))
            || (startPage::class.java.name.contains("com.anythink.expressad.reward.player"))
        ) {

        }
    }

    /**
     * /proc/self/cmdline holds the process name followed by NUL bytes.
     */
    fun getProcessName(context: Context): String? {
        try {
            val file = File("/proc/self/cmdline")
            // Trimming every char at or below ' ' strips those NULs, and use closes the reader
            // even if readLine throws; any exception makes the method return null.
            val processName = BufferedReader(FileReader(file)).use { it.readLine() }.trim { it <= ' ' }
            return processName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


}
