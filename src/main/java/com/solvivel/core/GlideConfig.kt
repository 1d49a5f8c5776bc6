/*
 * Sets Glide's app-wide default request options, choosing the bitmap decode format by the device's
 * memory class and turning off hardware bitmaps.
 */
package com.solvivel.core

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class GlideConfig : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = RequestOptions()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so on a low-RAM device a
        // 1000x1000 image decodes to about 2 MB instead of 4 MB.
        applyRequestOptions(
            options,
            if (manager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
            builder
        )
    }


    @SuppressLint("CheckResult")
    fun applyRequestOptions(
        options: RequestOptions,
        format: DecodeFormat,
        builder: GlideBuilder
    ) {
        // Return values are discarded, so this relies on these calls changing options in place
        // before the builder receives it.
        options.format(format)
        options.disallowHardwareConfig()
        builder.setDefaultRequestOptions(options)
    }

    /**
     * Returning false stops Glide from scanning the manifest for legacy module declarations.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
