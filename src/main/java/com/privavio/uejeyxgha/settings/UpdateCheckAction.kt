/*
 * Asks a remote config service for this channel's version info and shows an update dialog when a
 * newer version is reported; otherwise shows the "already latest" toast. Each call builds a
 * ChannelConfig and launches a main-thread coroutine. The activity keeps the coroutine's Job in
 * pendingJob and the dialog in updateDialog.
 */
package com.privavio.uejeyxgha.settings

import com.blankj.utilcode.util.AppUtils
import app.base.util.ChannelUtils
import app.base.util.ToastHelper
import app.base.util.VersionUtils
import app.network.api.ApiProvider
import app.widget.dialog.UpdateDialog
import com.syvanex.model.ChannelConfig
import com.syvanex.model.VersionInfo
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateCheckAction(private val settings: SettingsActivity) : () -> Unit {
    override fun invoke() {
        // 构建 ChannelConfig
        val bean = ChannelConfig().apply {
            appSource = "lytq"
            channelName = ChannelUtils.channelName(settings)
            configKey = "version_message_info"
        }

        // Running on Main lets the toast and dialog touch the UI, and each call overwrites
        // pendingJob.
        settings.pendingJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiProvider(2).create().fetchConfig(bean)

                val data = response.data
                // Code 500, missing data or an empty configValue all fall to the up-to-date toast.
                if (response.code == 200 && data != null && !data.configValue.isNullOrEmpty()) {
                    val info = Gson().fromJson(
                        data.configValue,
                        VersionInfo::class.java
                    )
                    // Any status other than 1 is treated as no update.
                    if (data.status == 1) {
                        if (info != null) {
                            val versionId = info.versionId
                            if (versionId != null) {
                                val current = AppUtils.getAppVersionName()
                                // Compares the installed version name with the remote versionId.
                                if (VersionUtils.isNewer(current, versionId)) {
                                    // A null body, URL or mustUpdate throws here and ends in the
                                    // catch's toast.
                                    val dialog = UpdateDialog(
                                        settings,
                                        versionId,
                                        info.versionBody!!,
                                        info.downloadUrl!!,
                                        info.mustUpdate!!
                                    )
                                    settings.updateDialog = dialog
                                    settings.updateDialog!!.show()
                                } else {
                                    ToastHelper.show("您已是最新版本")
                                }
                            }
                        }
                    } else {
                        ToastHelper.show("您已是最新版本")
                    }
                } else {
                    ToastHelper.show("您已是最新版本")
                }
            } catch (e: Exception) {
                // Network, JSON and null-assertion failures all show the same up-to-date message.
                ToastHelper.show("您已是最新版本")
            }
        }
    }
}
