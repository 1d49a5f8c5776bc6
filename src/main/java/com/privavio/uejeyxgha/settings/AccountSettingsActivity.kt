/*
 * Builds an account settings screen whose rows open agreement pages, toggle a stored agreement
 * flag and run a two-step account cancellation. initData binds each row once, with most actions
 * wrapped in runWhenVisible, and initEvent wires the back button. Cancellation goes through
 * accountDialog (type 0), whose confirm opens cancelDialog (type 1). Confirming that dialog posts
 * finishRunnable on the main-thread handler after 3000 ms, and the runnable then runs
 * clearSessionAndExit to wipe stored state and finish every activity held by ActivityStack. Both
 * dialogs are created lazily and reused on later taps.
 */
package com.privavio.uejeyxgha.settings

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.base.util.ActivityStack
import app.base.util.CacheManager
import app.base.util.ClickBinder
import app.base.util.StatusBarHelper
import app.ui.web.WebLauncher
import app.system.util.AgreementPrefs
import app.system.util.runWhenVisible
import app.system.util.setOnClick
import app.ui.dialog.CancelAccountDialog
import app.ui.dialog.RevokeAgreementDialog
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseActivity
import com.umeng.analytics.MobclickAgent

class AccountSettingsActivity : BaseActivity() {
    /**
     * Created on the first delete-row tap and reused afterwards; its confirm listener is set again
     * on every tap, so only the latest listener is held.
     */
    internal var accountDialog: CancelAccountDialog? = null
    /**
     * Second-stage dialog, built lazily in showCancelDialog with type 1.
     */
    private var cancelDialog: CancelAccountDialog? = null
    internal var revokeDialog: RevokeAgreementDialog? = null
    /**
     * Bound to the main looper, so the delayed exit always runs on the UI thread.
     */
    internal val handler = Handler(android.os.Looper.getMainLooper())
    /**
     * Kept as a single instance; if confirm is pressed twice, two posts are queued and the first
     * to run clears the other through removeCallbacksAndMessages(null).
     */
    internal val finishRunnable = Runnable { clearSessionAndExit() }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Layout resource of this screen
    override fun getLayoutId(): Int = R.layout.activity_account_settings

    override fun initData(savedInstanceState: Bundle?) {
        val statusLayout: RelativeLayout = findViewById(R.id.rl_pro_top)
        StatusBarHelper.setupStatusBar(this, statusLayout)

        // The checkbox starts from the stored agreement flag, so the view mirrors AgreementPrefs
        // each time the screen opens.
        findViewById<ImageButton>(R.id.iv_check).isSelected = AgreementPrefs.agreementStatus

        // Each tap flips the selected state and writes it straight back, keeping the view and the
        // preference equal.
        findViewById<ImageButton>(R.id.iv_check).setOnClick {
            runWhenVisible(this@AccountSettingsActivity) {}
            findViewById<ImageButton>(R.id.iv_check).isSelected =
                !findViewById<ImageButton>(R.id.iv_check).isSelected
            AgreementPrefs.agreementStatus = findViewById<ImageButton>(R.id.iv_check).isSelected
        }

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_ys), object : ClickBinder.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "ysxy")
                runWhenVisible(this@AccountSettingsActivity,
                    PrivacyAgreementAction(this@AccountSettingsActivity))
            }
        })

        // Bound with the interval variant and an argument of 1, unlike the other rows, which use
        // bindClick.
        ClickBinder.bindClickInterval(findViewById<RelativeLayout>(R.id.rl_user), object : ClickBinder.ClickAction {
            override fun onClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "yhxy")
                runWhenVisible(this@AccountSettingsActivity) {
                    WebLauncher.openWebPageWithType(this@AccountSettingsActivity,
                        "user_agreement", "用户协议")
                }
            }
        }, 1)

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(this@AccountSettingsActivity,
                    SdkListAgreementAction(this@AccountSettingsActivity))
            }
        })

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(this@AccountSettingsActivity,
                    DetailedListAgreementAction(this@AccountSettingsActivity))
            }
        })

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_delete), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(this@AccountSettingsActivity) {
                    if (accountDialog == null) {
                        accountDialog = CancelAccountDialog(this@AccountSettingsActivity, 0)
                    }
                    accountDialog!!.setOnConfirmListener(object : CancelAccountDialog.OnConfirmListener {
                        override fun onConfirm() {
                            showCancelDialog()
                        }
                    })
                    accountDialog!!.show()
                }
            }
        })

        ClickBinder.bindClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(this@AccountSettingsActivity,
                    RevokeAgreementDialogAction(this@AccountSettingsActivity))
            }
        })
    }

    /**
     * The back button only finishes this activity, through onBackButtonClick.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { onBackButtonClick(it) }
    }

    // Resets stored permission and city state, then closes all activities
    private fun clearSessionAndExit() {
        // Pending posts are dropped first, including a duplicate finishRunnable, so the reset runs
        // once.
        handler.removeCallbacksAndMessages(null)
        // Resets permission to 0L and city_manager to an empty string, then clears the agreement
        // flag.
        CacheManager.putLong("permission", 0L)
        CacheManager.putString("city_manager", "")
        AgreementPrefs.agreementStatus = false
        // Finishing comes last, so every stored value is already reset before any screen closes.
        ActivityStack.instance.finishAll()
    }

    fun onBackButtonClick(view: View) = finish()

    fun showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = CancelAccountDialog(this, 1)
        }
        // The listener is replaced on each call, so the reused dialog never holds a stale one.
        cancelDialog!!.setOnConfirmListener(object : CancelAccountDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@AccountSettingsActivity,
                    "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // After 3000 ms, finishRunnable calls clearSessionAndExit on the main thread.
                handler.postDelayed(finishRunnable, 3000)
            }
        })
        cancelDialog!!.show()
    }
}
