package com.lq.weather.liuying

import android.app.Activity
import android.os.Looper
import java.time.Duration
import app.base.util.LocationHelper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.Backend

/**
 * Each test starts the app afresh (Robolectric makes a new MainApplication, which starts Koin) with the
 * stand-in backend running.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    init {
        Backend.start()
    }

    /** The location helper is a process-wide singleton: each test's app gets it afresh. */
    @Before
    fun freshLocation() = LocationHelper.instance.run { deleteObservers(); initLocation() }

    @After
    fun stopApp() {
        // Koin is process-wide, and starting it while it is already started throws. Stopping it
        // here lets the next test's new application start it again.
        stopKoin()
    }

    /** The controller of the activity that [follow] built last. */
    lateinit var followed: ActivityController<out Activity>

    /** Builds the activity that [from] started last, after checking its class. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The started intent is passed on so its extras reach the built activity.
        return Robolectric.buildActivity(type, intent).also { followed = it }.setup().get()
    }

    /** Waits for work that other threads hand to the main thread; the device clock moves on meanwhile. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline uses the wall clock because the looper's clock only moves when idleFor
        // advances it, 50 ms per pass. The sleep gives other threads real time to run.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
