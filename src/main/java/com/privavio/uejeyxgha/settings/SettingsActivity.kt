/*
 * Builds the settings screen. initData shows or hides rows, mirrors the stored agreement flag in a
 * toggle button, and binds each row to an action object that performAction runs with this
 * activity. Account cancellation goes through showLogoutDialog. On confirmation it posts
 * finishRunnable on the main-thread handler three seconds later, and that runnable wipes cached
 * login data and closes every activity in the stack. The dialogs, handler and pendingJob are
 * internal, so other code in the module can reach them, and onDestroy cancels pendingJob.
 */
package com.privavio.uejeyxgha.settings

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import com.umeng.analytics.MobclickAgent
import app.base.util.ActivityStack
import app.base.util.ActivityStyler
import app.base.util.CacheManager
import app.base.util.ChannelUtils
import app.base.util.ClickBinder
import app.system.util.AgreementPrefs
import app.system.util.UserState
import app.system.util.performAction
import app.system.util.setOnClick
import app.system.util.setupViewGroup
import app.ui.dialog.CancelAccountDialog
import app.widget.dialog.UpdateDialog
import app.ui.dialog.RevokeAgreementDialog
import app.ui.web.WebLauncher
import kotlinx.coroutines.Job

class SettingsActivity : BaseActivity() {
    internal var revokeDialog: RevokeAgreementDialog? = null
    internal var updateDialog: UpdateDialog? = null
    /**
     * Cancelled in onDestroy when set, so the work it represents does not outlive the activity.
     */
    internal var pendingJob: Job? = null
    internal var accountDialog: CancelAccountDialog? = null
    /**
     * Created lazily by showLogoutDialog and reused on every later call.
     */
    private var dialog: CancelAccountDialog? = null
    /**
     * Bound to the main looper, so finishRunnable runs on the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    // 清除登录信息并关闭所有页面
    internal val finishRunnable = Runnable {
        // Removes every pending callback on this handler first. If the user confirmed twice, the
        // second posted copy is dropped, so the wipe and finishAll run once.
        handler.removeCallbacksAndMessages(null)
        CacheManager.putLong("permission", 0L)
        CacheManager.put("city_manager", "")
        // Resets the login state through UserState before the cached token, login flag and phone
        // are overwritten.
        UserState.updateLoginState(false)
        CacheManager.put("login_token", "")
        CacheManager.put("is_login", false)
        CacheManager.put("login_phone", "")
        // Runs last, so all stacked activities, this one included, close only after the cache has
        // been cleared.
        ActivityStack.getInstance().finishAll()
    }


    @RequiresApi(Build.VERSION_CODES.M)
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (_: Exception) {

        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Does nothing when no job was ever assigned.
        pendingJob?.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are set to true each time this screen opens.
        CacheManager.put("isFirst", true)
        CacheManager.put("isFirst1", true)
        ActivityStyler.setupLayout(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        // vivosdd 渠道隐藏 rl_delete
        if (ChannelUtils.getChannel(this).contains("vivosdd")) {
            findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.VISIBLE
        }
        setupViewGroup(this, findViewById<FrameLayout>(R.id.fl_container))
        findViewById<LinearLayout>(R.id.ll_pro).setVisibility(View.GONE)

        // Reads the persisted agreement flag, so the toggle starts in the saved state.
        val isAgreed =
            AgreementPrefs.agreementStatus
        findViewById<ImageButton>(R.id.iv_check).isSelected = isAgreed

        findViewById<ImageButton>(R.id.iv_check).setOnClick {
            performAction(this, NoAction)
            // Flips the selection and writes the new state straight back, keeping the button and
            // the stored flag equal. For example, a selected button becomes unselected and false
            // is stored.
            val wasSelected = findViewById<ImageButton>(R.id.iv_check).isSelected
            findViewById<ImageButton>(R.id.iv_check).setSelected(!wasSelected)
            AgreementPrefs.agreementStatus = (
                    findViewById<ImageButton>(R.id.iv_check).isSelected
                    )
        }

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_ys), object : ClickBinder.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "ysxy");
                performAction(this@SettingsActivity, PrivacyAgreementOpener(this@SettingsActivity))
            }
        })

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_about), object : ClickBinder.OnClickListener {
            override fun onClick() {
                performAction(this@SettingsActivity, AboutOpener(this@SettingsActivity))
            }
        })

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_feedback), object : ClickBinder.OnClickListener {
            override fun onClick() {
                performAction(this@SettingsActivity, FeedbackOpener(this@SettingsActivity))
            }
        })

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_update), object : ClickBinder.OnClickListener {
            override fun onClick() {
                performAction(this@SettingsActivity, UpdateCheckAction(this@SettingsActivity))
            }
        })

        // Unlike the other rows, this one uses bindClickWithDelay with the argument 1L; the timing
        // it applies is decided inside ClickBinder.
        ClickBinder.bindClickWithDelay(findViewById<RelativeLayout>(R.id.rl_user), object : ClickBinder.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "yhxy");
                performAction(this@SettingsActivity, UserAgreementOpener(this@SettingsActivity))
            }
        }, 1L)
        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : ClickBinder.OnClickListener {
            override fun onClick() {
                performAction(this@SettingsActivity, SdkListOpener(this@SettingsActivity))
            }
        })
        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : ClickBinder.OnClickListener {
            override fun onClick() {
                performAction(this@SettingsActivity, AgreementDisplayAction(this@SettingsActivity))
            }
        })

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_delete), object : ClickBinder.OnClickListener {
            override fun onClick() {
                performAction(this@SettingsActivity, CancelAccountAction(this@SettingsActivity))
            }
        })
        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : ClickBinder.OnClickListener {
            override fun onClick() {
                performAction(this@SettingsActivity, RevokeAgreementAction(this@SettingsActivity))
            }
        })
        // 设置下划线
        findViewById<TextView>(R.id.tv_beian).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        ClickBinder.bindClick(findViewById<TextView>(R.id.tv_beian), object : ClickBinder.OnClickListener {
            override fun onClick() {
                // Opens the filing record-query page through WebLauncher, with a fixed page title.
                WebLauncher.openWebPage(
                    this@SettingsActivity,
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "ICP/IP地址/域名信息备案管理系统"
                )
            }
        })

    }

    fun showLogoutDialog() {
        // The dialog is built only once, passing 1 to its constructor; later calls reuse the same
        // instance.
        if (dialog == null) {
            dialog = CancelAccountDialog(this, 1)
        }
        // The confirm listener is set again on every call, replacing the previous one on the same
        // dialog instance.
        dialog!!.setOnConfirmListener(object : CancelAccountDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(
                    this@SettingsActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                // The 3000 ms delay matches the three seconds announced in the toast. Repeated
                // confirms post extra copies, but the first copy to run removes the rest.
                handler.postDelayed(finishRunnable, 3000)
            }
        })
        val d = dialog!!
        d.show()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initEvent() {
        // The back arrow only finishes this activity; no login data is touched.
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { finish() }
    }
}
