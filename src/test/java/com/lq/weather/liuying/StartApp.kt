/*
 * Runs the app's normal launch path under Robolectric with native graphics and saves a screenshot.
 * Before the splash starts, it writes a Beijing Dongcheng place to the AMapLocationClient.SETTINGS
 * preferences, grants location permissions and enables GPS. MainActivity is built from the exact
 * intent the splash started. If MainActivity opens CitySelectActivity, the city is added there and
 * that page's started intent goes back to the same MainActivity.
 */
package com.lq.weather.liuying

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.util.CityManager
import app.main.ui.widget.dialog.agreement.AgreementDialog
import com.amap.api.location.AMapLocationClient
import com.lq.weather.liuying.ui.splash.SplashActivity
import com.privavio.uejeyxgha.weather.CitySelectActivity
import com.renrino.app.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): launches the app as Android would — MainApplication, the launcher
 * SplashActivity (consent given through the dialog's own button), MainActivity and, on this first start,
 * the locate page (the location stand-in is set to Beijing Dongcheng) — prints the visible texts of each
 * screen and writes target/screen.png of the weather page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the values are stored before any activity starts.
        app.getSharedPreferences(AMapLocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
            .putString("province", "北京市").putString("city", "北京市").putString("district", "东城区").putString("adCode", "110101").commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        // The dialog appears only when no consent is stored; otherwise the cast yields null and
        // the block is skipped.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as? AgreementDialog)?.run {
            show("consent", window!!.decorView)
            findViewById<View>(R.id.tv_agree).performClick()
        }
        // Five seconds let the splash's delayed start of MainActivity run, the same wait that
        // StartTest uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val next = shadowOf(main.get()).nextStartedActivity
        // The locate page is handled only when MainActivity started it; otherwise the weather page
        // is read directly.
        if (next?.component?.className == CitySelectActivity::class.java.name) {
            val locate = Robolectric.buildActivity(CitySelectActivity::class.java, next).setup().get()
            show("locate", locate.window.decorView)
            locate.findViewById<View>(R.id.iv_add_weather).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the locate page's started intent to the existing MainActivity through
            // newIntent instead of building a second one.
            main.newIntent(shadowOf(locate).nextStartedActivity)
        }
        val page = main.get().findViewById<View>(R.id.viewpager)
        // Weather data arrives asynchronously; the page counts as loaded once its temperature text
        // is not empty.
        waitFor("the weather page") { page.findViewById<TextView>(R.id.tv_city_weather_tem)?.text?.isNotEmpty() == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = main.get().window.decorView
        show("main", root)
        // The decor view's laid-out width and height size the bitmap; createBitmap throws if
        // either is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream fails if the
        // target directory does not exist; PNG ignores the quality argument.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun show(screen: String, root: View) = println("[$screen] " + texts(root).joinToString(" | "))

    /**
     * Walks the tree depth-first in child order. Hidden views skip their whole subtree, blank
     * texts are dropped, and views that are neither TextViews nor ViewGroups add nothing.
     * EditTexts and Buttons are TextViews, so their text is listed too.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
