package com.privavio.uejeyxgha.web

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import app.base.util.ActivityStyler

class WebActivity : BaseActivity() {
    /**
     * Holds an empty string when the extra is missing; initViews then skips loading.
     */
    private var url: String? = null
    private var title: String? = null
    /**
     * Runs after initViews, so the page's own title replaces the "title" extra in the bar.
     */
    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(webView: WebView?, str: String?) {
            super.onReceivedTitle(webView, str)
            // 设置页面标题
            findViewById<TextView>(R.id.tv_title).setText(str)
        }
    }
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
            // 证书错误时停止加载
            sslErrorHandler.cancel()
        }

        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            //特定链接要跳过webView处理的逻辑
            var need = false
            try {
                if (url.startsWith("weixin://")
                    || url.startsWith("alipays://")
                ) {
                    val intent = Intent()
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(url))
                    // This is set before startActivity, so if no app handles the scheme, the
                    // exception is swallowed and true is still returned.
                    need = true
                    startActivity(intent)
                }
            } catch (ignored: Exception) {
            }
            return need
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // removeAllViews runs before destroy, and any exception from either call is ignored.
        try {
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (ignored: Exception) {
        }
    }

    /**
     * The back key closes the whole activity instead of stepping back through WebView history.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers applies to all WebViews in the process, not only this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = chromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Cache, form data, history and all cookies are wiped on every open, so each visit starts
        // without earlier state. removeAllCookies gets no callback, and flush writes the change to
        // storage.
        findViewById<WebView>(R.id.webView).clearCache(true)
        findViewById<WebView>(R.id.webView).clearFormData()
        findViewById<WebView>(R.id.webView).clearHistory()
        //移除cookies
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.useWideViewPort = true
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
        //调试版打开webview开发选项
        if (Build.VERSION.SDK_INT >= 19 && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        //绑定javascript类
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    private fun readExtras(extras: Bundle) {
        //获取参数
        url = extras.getString("url", "")
        title = extras.getString("title", "")
    }

    private fun initViews() {
        ActivityStyler.applyTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        ActivityStyler.applyStatusBarStyle(this, true)
        //初始化webview
        initWebView()
        //加载指定url
        if (!TextUtils.isEmpty(url)) {
            findViewById<WebView>(R.id.webView).loadUrl(url!!)
        }
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).setText(title)
        }
        bindBackButton()
    }

    private fun bindBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData(bundle: Bundle?) {}
    public override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    /**
     * readExtras must run before initViews, because initViews reads url and title.
     */
    override fun initEvent() {
        val extras = intent.extras
        if (extras != null) {
            readExtras(extras)
        }
        initViews()
    }
}
