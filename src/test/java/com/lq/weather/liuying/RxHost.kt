package com.lq.weather.liuying

import android.os.SystemClock
import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

/**
 * RxJava 1 probes for Android through the JVM's own class loader, where android-all's Build cannot start;
 * its schedulers are given here instead. The app uses them only for the click throttle, which reads the
 * device clock, as it does on a device.
 */
class RxHost : RxJavaSchedulersHook() {
    private val deviceClock = object : Scheduler() {
        // Scheduled work runs at once on the calling thread, so anything the throttle schedules is
        // done before performClick returns.
        override fun createWorker(): Worker = Schedulers.immediate().createWorker()
        // The throttle times clicks by now(), which follows the main looper's clock as the tests
        // advance it.
        override fun now(): Long = SystemClock.uptimeMillis()
    }

    override fun getComputationScheduler(): Scheduler = deviceClock
    override fun getIOScheduler(): Scheduler = deviceClock
    override fun getNewThreadScheduler(): Scheduler = deviceClock
}
