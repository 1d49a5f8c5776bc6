/*
 * Mutable feedback payload carrying contact details, content, app version and device id alongside
 * its type.
 */
package com.syvanex.model

class FeedbackRequest {
    var appSource: String? = null
    var contactInformation: String? = null
    var content: String? = null
    var appVersion: String? = null
    var deviceId: String? = null//设备id/androidid/mac地址
    var feedbackType = 1//反馈类型：1：意见建议，2：故障反馈
}
