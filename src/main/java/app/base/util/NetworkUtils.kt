/*
 * Offers a connectivity check and a coroutine wrapper for API calls. The top-level property
 * queries the system connectivity service on every read, and NetworkUtils only forwards to it.
 */
package app.base.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.syvanex.model.Result
import kotlinx.coroutines.CancellationException
import com.solvivel.core.MainApplication

/**
 * 检查网络是否连接
 */
val isNetworkConnected: Boolean
    get() {
        // On API 23+ the active network counts only with a Wi-Fi, cellular or Ethernet transport.
        // Below that, only the Wi-Fi or mobile type counts. Any null along the way yields false.
        val connectivityManager =
            MainApplication.contextProvider.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23+
            connectivityManager
                ?.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.let { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) }
                ?: false
        } else {
            // API < 23
            // 已弃用
            @Suppress("DEPRECATION")
            connectivityManager?.activeNetworkInfo?.let { it.type == ConnectivityManager.TYPE_WIFI || it.type == ConnectivityManager.TYPE_MOBILE } ?: false
        }
    }

object NetworkUtils {
    fun isNetworkConnected(): Boolean = isNetworkConnected
}

/**
 * 安全执行API调用并处理错误
 */
suspend fun <T> safeApiCall(apiCall: suspend () -> Result<T>): Result<T> {
    return try {
        apiCall()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels. Other exceptions become
        // Result.Error, and non-Exception throwables pass through.
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }
}
