/*
 * Mutable app update record in which mustUpdate is held as a nullable string.
 */
package com.syvanex.model

class VersionInfo {
    var versionId: String? = null//版本ID
    var downloadUrl: String? =
        null//下载链接
    var versionBody: String? = null//更新内容
    var mustUpdate: String? = null//是否强制更新
}
