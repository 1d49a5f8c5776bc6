/*
 * Shows one agreement page in a WebView, picked by the intent extra "url". That extra holds a
 * storage key such as "privacy_agreement", not a web address. When "type" is 0 the agreement list
 * is always fetched first; otherwise the address cached in MmkvUtils under that key is loaded, and
 * a fetch runs only when the cache is empty. The fetch runs on an IO coroutine, stores each
 * address under a key chosen by protocolType, then loads the page on the main thread. The layout
 * must be set before parseIntentArguments, because initViews looks views up by id.
 */
package com.privavio.uejeyxgha.web

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.lq.weather.liuying.R
import app.base.util.ActivityStack
import app.base.util.MmkvUtils
import app.base.util.StatusBarHelper
import app.network.api.ApiProvider
import kotlinx.android.synthetic.main.act_agreement.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//WebView，用来展示协议地址，各协议都调用这个webview
class AgreementActivity : AppCompatActivity() {


     /**
      * Agreement key, matched against four names in loadAgreementUrl and initViews; it becomes ""
      * when extras exist without "url", and stays null when there are no extras.
      */
     var url: String? = null


     /**
      * 0 forces a network refresh of every agreement address; any other value tries the cache
      * first.
      */
     var type: Int = 0

     /**
      * The scope is created per call and not tied to the lifecycle, so this handle is the only way
      * onDestroy can cancel the fetch.
      */
     private var job: Job? = null




     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId()) // 设置你的布局文件
        // Any exception from forcing portrait is ignored so startup continues.
        try {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 设置屏幕竖屏显示
        } catch (e: Exception) {
        }
        ActivityStack.getInstance().add(this) // 加入Activity栈
        initStatusBar()
        // Runs last because it starts loading, which needs the layout and status bar set up.
        parseIntentArguments()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the fetch before the WebView is destroyed, since the fetch ends by loading into
        // it; one catch covers all four steps, so a failure skips the rest.
        try {
            job?.cancel()
            ActivityStack.getInstance().remove(this) // 注销销毁的Activity
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen instead of going back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers applies to every WebView in the process, not just this one.
        webView.resumeTimers()
        webView.onResume()
    }

    private val chromeClient = object : WebChromeClient() {
        // The loaded document's title replaces the header text in tv_title.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = title
        }
    }


    /**
     * A plain client keeps link taps inside this WebView instead of handing them to a browser.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {}

    // 网络请求fun
    private fun fetchAgreementList() {
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val weatherService = ApiProvider(2).create()
                val response = weatherService.getAgreements()
                // Only a 200 code with non-null data updates the cache; null entries are skipped
                // by the safe calls, types other than 1, 2, 7 and 8 are ignored, and a repeated
                // type overwrites the earlier address.
                if (response.code == 200 && response.data != null) {
                    // 保存协议地址
                    for (protocol in response.data!!) {
                        if (protocol?.protocolType == 1) {
                            MmkvUtils.put("privacy_agreement", protocol.protocolUrl)
                        }
                        if (protocol?.protocolType == 2) {
                            MmkvUtils.put("user_agreement", protocol.protocolUrl)
                        }

                        if (protocol?.protocolType == 7) {
                            MmkvUtils.put("sdk_list_agreement", protocol.protocolUrl)
                        }
                        if (protocol?.protocolType == 8) {
                            MmkvUtils.put("detailed_list_agreement", protocol.protocolUrl)
                        }
                    }
                }
                // Both success and failure end here, so the page loads from whatever is cached,
                // even after a failed request.
                withContext(Dispatchers.Main) { loadAgreementUrl() }
            } catch (e: Exception) {
                // 处理网络请求异常
                withContext(Dispatchers.Main) { loadAgreementUrl() }
            }
        }
    }

    //加载对应的 WebView 地址
    private fun loadAgreementUrl() {
        when (url) {
            "user_agreement" -> {
                if (!MmkvUtils.get("user_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("user_agreement").toString()
                    )
                else
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")

            }

            "detailed_list_agreement" -> {
                if (!MmkvUtils.get("detailed_list_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("detailed_list_agreement").toString()
                    )
                else
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")

            }

            "privacy_agreement" -> {
                if (!MmkvUtils.get("privacy_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("privacy_agreement").toString()
                    )
                else
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }

            "sdk_list_agreement" -> {
                if (!MmkvUtils.get("sdk_list_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("sdk_list_agreement").toString()
                    )
                else
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")

            }

            else -> findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        }
    }

    private fun initStatusBar() {
        // Dark status-bar icons over a light header, with a white navigation bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.colorWhite)
            .init()
    }

    private fun readArguments(bundle: Bundle) {
        url = bundle.getString("url", "")
        // The title read here is discarded; the header is set later by chromeClient.
        bundle.getString("title", "")
        type = bundle.getInt("type", 0)
    }

    private fun bindBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun parseIntentArguments() {
        // With no extras, url stays null and type 0, so a fetch runs and then the error page
        // loads.
        intent.extras?.let { readArguments(it) }
        initViews()
    }

    private fun configureWebView() {
        val setting = webView.settings
        // JavaScript is on and LOAD_NO_CACHE makes every visit fetch the page fresh; this must run
        // before any loadUrl.
        setting.javaScriptEnabled = true
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        setting.cacheMode = WebSettings.LOAD_NO_CACHE
        setting.setSupportZoom(true)
        setting.useWideViewPort = true
        setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        setting.displayZoomControls = true
        setting.defaultFontSize = 12
    }


    protected fun getLayoutId(): Int {
        return R.layout.act_agreement
    }

    private fun initViews() {
        // Pads the top bar so it sits below the status bar.
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(this, true)
        configureWebView()
        // A type other than 0 with a url matching none of the four keys neither loads a page nor
        // fetches.
        if (type == 0) {
            fetchAgreementList()
        } else when (url) {
            "user_agreement" -> {
                if (!MmkvUtils.get("user_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("user_agreement").toString()
                    )
                else
                    fetchAgreementList()
            }

            "detailed_list_agreement" -> {
                if (!MmkvUtils.get("detailed_list_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("detailed_list_agreement").toString()
                    )
                else
                    fetchAgreementList()
            }


            "privacy_agreement" -> {
                if (!MmkvUtils.get("privacy_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("privacy_agreement").toString()
                    )
                else
                    fetchAgreementList()
            }
            "sdk_list_agreement" -> {
                if (!MmkvUtils.get("sdk_list_agreement").isNullOrEmpty())
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtils.get("sdk_list_agreement").toString()
                    )
                else
                    fetchAgreementList()
            }
        }
        // Bound after loading starts; it does not depend on the load result.
        bindBackButton()
    }
}
