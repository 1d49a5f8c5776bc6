/*
 * Reads the manifest meta-data CHANNEL of the app's own package; missing meta-data or a missing
 * key yields an empty string.
 */
package app.base.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名，取自清单 meta-data CHANNEL
 */
object ChannelUtils {

    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""

    fun channelName(context: Context): String = getChannel(context)
}
