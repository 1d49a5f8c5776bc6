/*
 * Checks the launch sequence: the consent dialog on a first start, the result of agreeing or
 * refusing, that a start with stored consent skips the dialog, and how MainActivity's bottom tabs
 * get selected. Consent is the agreement_status flag in the app_config preferences. The splash
 * opens MainActivity only after the looper moves forward five seconds.
 */
package com.lq.weather.liuying

import android.content.Intent
import android.os.Looper
import android.view.View
import app.base.util.MmkvUtils
import app.main.ui.widget.dialog.agreement.AgreementDialog
import app.base.util.SpUtils
import com.lq.weather.liuying.ui.splash.SplashActivity
import com.renrino.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class StartTest : AppTest() {

    /**
     * Defaults to false, so a missing flag counts as no consent.
     */
    private fun consent() = SpUtils.getInstance("app_config").getBoolean("agreement_status", false)

    private fun startSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup()

    @Test
    fun firstStartAgreeStoresConsentAndTokenThenOpensMain() {
        val splash = startSplash().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        dialog.findViewById<View>(R.id.tv_agree).performClick()

        // Consent is stored at once on agreeing, while the login token and agreement links arrive
        // asynchronously and must be awaited.
        assertTrue(consent())
        waitFor("login token") { !MmkvUtils.getString("login_token").isNullOrEmpty() }
        waitFor("agreement links") { MmkvUtils.get("privacy_agreement")?.endsWith("/protocol/1.html") == true }
        // Nothing has started before the looper moves; the five-second idle runs the delayed start
        // of MainActivity.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingConsentClosesTheApp() {
        val splash = startSplash().get()
        (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(consent())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterStartAsksNothingAndOpensMain() {
        SpUtils.getInstance("app_config").putBoolean("agreement_status", true)
        val splash = startSplash().get()
        // With consent already stored, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsSelectByTapAndByOpenTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        main.findViewById<View>(R.id.ll_three).performClick()
        // Tapping the third tab's container marks its text selected and clears the first tab.
        assertTrue(main.findViewById<View>(R.id.tv_three).isSelected)
        assertFalse(main.findViewById<View>(R.id.ll_one).isSelected)

        // open_tab counts from zero, so 1 selects ll_two and clears the third tab; newIntent
        // delivers it to the same activity instance.
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("open_tab", 1))
        assertTrue(main.findViewById<View>(R.id.ll_two).isSelected)
        assertFalse(main.findViewById<View>(R.id.ll_three).isSelected)
    }
}
