/*
 * Requests agreement entries from the server and saves each recognised type's URL in MMKV under a
 * fixed key.
 */
package com.lq.weather.liuying.ui.splash

import app.base.util.MmkvUtils
import app.network.api.ApiProvider
import com.syvanex.model.ProtocolInfo
import com.data.response.ApiResponse
import kotlinx.coroutines.CoroutineScope

class AgreementUrlLoader : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val client = ApiProvider(2).create()

            val agreementList: ApiResponse<List<ProtocolInfo?>> = client.getAgreements()
            val protocolList = agreementList.data
            // A non-200 code or a null list writes nothing.
            if (agreementList.code == 200 && protocolList != null) {
                // Later items of a repeated type overwrite earlier URLs; null items and unlisted
                // types are skipped.
                for (item in protocolList) {
                    if (item?.protocolType == 1) {
                        MmkvUtils.put("privacy_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 2) {
                        MmkvUtils.put("user_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 7) {
                        MmkvUtils.put("sdk_list_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 8) {
                        MmkvUtils.put("detailed_list_agreement", item.protocolUrl)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
