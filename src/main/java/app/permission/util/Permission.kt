package app.permission.util

/**
 * 一项运行时权限的请求结果
 */
class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean
)
