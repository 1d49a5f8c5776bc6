package app.base.util

import com.syvanex.model.Result
import java.io.IOException

/**
 * 网络请求：异常转为 Result.Error
 */
suspend fun <T> safeApiCall(call: suspend () -> Result<T>): Result<T> =
    try {
        call()
    } catch (e: Exception) {
        Result.Error(IOException(e.message, e))
    }
