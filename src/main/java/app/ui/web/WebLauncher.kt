/*
 * Starts web screens by putting the url and title into intent extras. Plain pages open
 * WebActivity, and typed pages open AgreementActivity with an extra "type" value.
 */
package app.ui.web

import android.content.Context
import android.content.Intent
import com.privavio.uejeyxgha.web.AgreementActivity
import com.privavio.uejeyxgha.web.WebActivity

// Web页面启动工具类
object WebLauncher {
    
    // 打开Web页面
    fun openWebPage(context: Context?, url: String?, title: String?) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // The context must not be null, because the !! throws here before any activity is started.
        intent.setClass(context!!, WebActivity::class.java)
        context.startActivity(intent)
    }

    
    // 打开带类型的Web页面，type 默认为 0
    fun openWebPageWithType(context: Context?, url: String?, title: String?, type: Int = 0) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        // Unlike openWebPage, this always routes to AgreementActivity, even when the type is 0.
        intent.setClass(context!!, AgreementActivity::class.java)
        context.startActivity(intent)
    }
}
