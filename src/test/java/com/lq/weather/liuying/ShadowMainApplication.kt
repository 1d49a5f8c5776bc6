package com.lq.weather.liuying

import android.content.Context
import com.solvivel.core.MainApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication

/** On a device /proc/self/cmdline names the app's process; on the test JVM it names java. */
@Implements(MainApplication::class)
class ShadowMainApplication : ShadowApplication() {
    /**
     * Returns the package name, the name the app's own process has on a device.
     */
    @Implementation
    fun getProcessName(context: Context): String? = context.packageName
}
