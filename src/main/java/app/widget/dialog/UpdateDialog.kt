package app.widget.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.lq.weather.liuying.R

/**
 * 新版本提示：版本号与更新内容，“立即更新”打开下载地址；强制更新（mustUpdate 为 1）时不可关闭
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val body: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_update

    override fun getDimAmount(): Float = 0.8f

    override fun initView() {
        // Only the exact string "1" forces the update. Any other value, including an empty one,
        // lets the user close the dialog.
        val force = mustUpdate == "1"
        // In forced mode, back press and outside taps cannot dismiss it.
        setCancelable(!force)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = body
        findViewById<TextView>(R.id.tv_cancel).visibility = if (force) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // In forced mode the dialog stays open after the download link is launched.
            if (!force) dismiss()
        }
    }
}
