package com.lq.weather.liuying

import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Waits for work that other threads hand to the main thread; the device clock moves on meanwhile. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
