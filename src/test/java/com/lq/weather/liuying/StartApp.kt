package com.lq.weather.liuying

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.ui.widget.dialog.agreement.AgreementDialog
import com.lq.weather.liuying.ui.splash.SplashActivity
import com.renrino.app.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): launches the app as Android would — MainApplication, the launcher
 * SplashActivity (consent given through the dialog's own button), then MainActivity — prints the visible
 * texts and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as? AgreementDialog)?.run {
            println("[consent] " + texts(window!!.decorView).joinToString(" | "))
            findViewById<View>(R.id.tv_agree).performClick()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val main: Activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val root = main.window.decorView
        println("[${main.javaClass.simpleName}] " + texts(root).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
