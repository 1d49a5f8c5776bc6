package app.base.net

/**
 * 后端应答 code 不为 200
 */
class ApiException(val code: Int, msg: String) : Exception(msg)
