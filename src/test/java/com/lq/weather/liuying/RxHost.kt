package com.lq.weather.liuying

import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

/**
 * RxJava 1 probes for Android through the JVM's own class loader, where android-all's Build cannot start;
 * its schedulers are given here instead. The app uses them only for the click throttle's clock.
 */
class RxHost : RxJavaSchedulersHook() {
    override fun getComputationScheduler(): Scheduler = Schedulers.immediate()
    override fun getIOScheduler(): Scheduler = Schedulers.immediate()
    override fun getNewThreadScheduler(): Scheduler = Schedulers.immediate()
}
