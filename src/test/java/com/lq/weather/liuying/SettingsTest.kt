/*
 * Drives the settings page and nearby screens through their real views: most tests open
 * MainActivity, tap its settings button and follow the activities that start, then check toasts,
 * dialogs, stored values and started intents. Timed steps move the main looper forward with
 * idle(), and results that arrive later are awaited with waitFor() instead of asserted at once.
 * The update test sets the reported latest version through the process-wide backend.latestVersion
 * system property, which the @After method clears. The cancellation tests use the main field,
 * which settings() fills, to check that the home page closes too.
 */
package com.lq.weather.liuying

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.base.util.CityManager
import app.base.util.MmkvUtils
import app.base.util.SpUtils
import app.main.ui.widget.dialog.agreement.AgreementDialog
import app.widget.dialog.UpdateDialog
import com.lq.weather.liuying.ui.splash.SplashActivity
import com.meldanex.ewqqxgsx.WidgetProvider
import com.privavio.uejeyxgha.cleanup.CleanDoneActivity
import com.privavio.uejeyxgha.cleanup.SpeedUpActivity
import com.privavio.uejeyxgha.settings.AboutActivity
import com.privavio.uejeyxgha.settings.FeedbackActivity
import com.privavio.uejeyxgha.settings.SettingsActivity
import com.privavio.uejeyxgha.web.AgreementActivity
import com.privavio.uejeyxgha.web.WebActivity
import com.renrino.app.MainActivity
import com.service.foreground.ForegroundService
import com.syvanex.model.CityInfo2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SettingsTest : AppTest() {

    /**
     * Filled only by settings(); the cancellation tests read it afterwards to check that the home
     * page finishes as well.
     */
    private lateinit var main: MainActivity

    /** The settings page as the user opens it: the home page's settings button. */
    private fun settings(): SettingsActivity {
        // The city is saved before MainActivity is built, so the home page starts with Beijing
        // Dongcheng already stored.
        CityManager.addCity(CityInfo2("北京市", "110101").apply { province = "北京市"; district = "东城区" })
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.iv_home_setting).performClick()
        return follow(main, SettingsActivity::class.java)
    }

    /**
     * Moves the main looper clock forward by the given seconds, running each posted task that
     * falls due in that span.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Waits instead of asserting once, because some toasts appear after asynchronous work; only
     * the latest toast's text is compared.
     */
    private fun toast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    private fun click(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Always acts on the most recently shown dialog, so when one dialog opens another,
     * back-to-back calls reach each dialog in turn.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @After
    fun latestVersion() {
        System.clearProperty("backend.latestVersion")
    }

    @Test
    fun agreementLinksLoadTheBackendPageAndIcpOpensTheWebPage() {
        val page = settings()
        click(page, R.id.rl_ys)
        val agreement = follow(page, AgreementActivity::class.java)
        val web = shadowOf(agreement.findViewById<WebView>(R.id.webView))
        // The page loads asynchronously, and the URL it loads must equal the value stored under
        // privacy_agreement.
        waitFor("the privacy page") { web.lastLoadedUrl?.endsWith("/protocol/1.html") == true }
        assertEquals(web.lastLoadedUrl, MmkvUtils.get("privacy_agreement"))

        click(page, R.id.tv_beian)
        val icp = shadowOf(page).nextStartedActivity
        assertEquals(WebActivity::class.java.name, icp.component!!.className)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", icp.getStringExtra("url"))
    }

    @Test
    fun aboutShowsTheVersionName() {
        val page = settings()
        click(page, R.id.rl_about)
        // The about page shows the installed version name with a V prefix; the update test's 1.0.0
        // case depends on this version.
        assertEquals("V1.0.0", follow(page, AboutActivity::class.java).findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun feedbackChecksPhoneAndContentThenSubmits() {
        val page = settings()
        click(page, R.id.rl_feedback)
        val feedback = follow(page, FeedbackActivity::class.java)
        val idea = feedback.findViewById<EditText>(R.id.et_idea)
        val phone = feedback.findViewById<EditText>(R.id.et_phone)
        // Setting 200 characters reaches the input limit, and the page shows the limit toast
        // straight away.
        idea.setText("很".repeat(200))
        toast("已达到最大输入限制")
        // A seven-digit phone number fails the phone check when the form is submitted.
        phone.setText("1380000")
        click(feedback, R.id.tv_commit)
        toast("请输入正确的手机号码")
        // Content made of one space counts as empty, so a valid 11-digit phone alone still gets
        // the empty-content toast.
        idea.setText(" ")
        phone.setText("13800000000")
        click(feedback, R.id.tv_commit)
        toast("反馈内容或者联系人不能为空")

        idea.setText("希望增加空气质量提醒")
        click(feedback, R.id.tv_commit)
        toast("感谢您的反馈，我们会尽快处理")
        assertTrue(feedback.isFinishing)

        // The test drives no further lifecycle after finish(), so the page's views still respond;
        // tapping the number in the customer-service dialog copies that number to the clipboard.
        click(feedback, R.id.tv_lxkf)
        dialogClick(R.id.tv_num)
        val clipboard = feedback.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun updateCheckOffersANewerVersionAndToastsTheSameOne() {
        val page = settings()
        // Set before the tap so the check reads it. 1.2.0 is newer than the installed 1.0.0, so a
        // dialog offers it; 1.0.0 later matches and gets the up-to-date toast.
        System.setProperty("backend.latestVersion", "1.2.0")
        click(page, R.id.rl_update)
        waitFor("the update dialog") { (ShadowDialog.getLatestDialog() as? UpdateDialog)?.isShowing == true }
        assertEquals("发现新版本 V1.2.0", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)).text)
        ShadowDialog.getLatestDialog().dismiss()

        System.setProperty("backend.latestVersion", "1.0.0")
        // Lets two seconds of posted main-looper work run before the second tap.
        idle(2)
        click(page, R.id.rl_update)
        toast("您已是最新版本")
    }

    /** Signs in, then cancels the account on the settings page through both of its dialogs. */
    private fun cancelAccount(): SettingsActivity {
        val page = settings()
        // Stores a login token so there is a signed-in state for the cancellation to clear.
        MmkvUtils.put("login_token", "token")
        click(page, R.id.rl_delete)
        // Confirming the first dialog opens a second one; the next call confirms that one because
        // dialogClick takes the newest dialog.
        dialogClick(R.id.tv_sure)
        dialogClick(R.id.tv_sure)
        return page
    }

    @Test
    fun cancellingTheAccountClearsLoginAndCitiesAndCloses() {
        val page = cancelAccount()
        toast("已注销，3s后将自动退出应用")
        // The toast announces an exit after 3 s, and moving the clock three seconds runs it.
        idle(3)
        // After the exit, the token reads back as an empty string, no cities remain, and both the
        // settings page and the home page are finishing.
        assertEquals("", MmkvUtils.getString("login_token"))
        assertTrue(CityManager.loadCities().isEmpty())
        assertTrue(page.isFinishing && main.isFinishing)
    }

    @Test
    fun leavingTheSettingsBeforeTheExitStillSignsOut() {
        cancelAccount()
        // followed is the settings page's controller, the last one produced by follow().
        // Destroying it before the 3 s exit shows that the sign-out and the home page's finish
        // still happen without that page.
        followed.pause().stop().destroy()
        idle(3)
        assertEquals("", MmkvUtils.getString("login_token"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun revokingConsentAsksForItOnTheNextStart() {
        SpUtils.getInstance("app_config").putBoolean("agreement_status", true)
        val page = settings()
        click(page, R.id.rl_delete_user)
        dialogClick(R.id.tv_sure)
        // Reading with a default of true proves the flag was written as false, not just removed.
        assertFalse(SpUtils.getInstance("app_config").getBoolean("agreement_status", true))
        idle(3)
        assertTrue(page.isFinishing)
        // A fresh splash started after consent was revoked shows the agreement dialog again.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() is AgreementDialog)
    }

    @Test
    fun speedUpCountsDownThenCleanDoneReturnsToMain() {
        val speedUp = Robolectric.buildActivity(SpeedUpActivity::class.java).setup().get()
        // The speed-up page counts down on the main looper; four seconds are enough for it to
        // start CleanDoneActivity.
        idle(4)
        val done = follow(speedUp, CleanDoneActivity::class.java)
        assertEquals("清理垃圾完成", done.findViewById<TextView>(R.id.tv_common_title).text)
        click(done, R.id.iv_com_back)
        assertEquals(MainActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
    }

    @Test
    fun widgetAndForegroundNotificationOpenTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val splash = Intent(app, SplashActivity::class.java)
        // FLAG_NO_CREATE only looks up an existing PendingIntent that matches this intent and
        // request code 0, returning null if there is none, so this proves nothing has created the
        // splash intent yet.
        assertNull(PendingIntent.getActivity(app, 0, splash, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE))
        // placing the widget makes its tap intent (the widget host is outside the app)
        widgets.createWidget(WidgetProvider::class.java, R.layout.zgd)
        // The lookup now succeeds, so creating the widget built the splash tap intent with request
        // code 0.
        assertNotNull(PendingIntent.getActivity(app, 0, splash, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE))

        settings()
        // Opening the home page starts ForegroundService; that recorded intent is reused to build
        // the service.
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1).get()
        val tap = shadowOf(service).lastForegroundNotification.fullScreenIntent
        assertEquals(SplashActivity::class.java.name, shadowOf(tap).savedIntent.component!!.className)
    }
}
