/*
 * Builds ApiService implementations from one Retrofit and one OkHttpClient, both created lazily in
 * the companion and shared by all instances.
 */
package app.network.api

import app.system.util.CookieJarHolder
import com.google.gson.Gson
import com.lq.weather.liuying.R
import com.solvivel.core.MainApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 后端接口（Retrofit）。host 为后端编号，应用只有 2 号后端，地址取自设置 base_url
 */
class ApiProvider(private val host: Int) {

    fun create(): ApiService = retrofit.create(ApiService::class.java)

    companion object {
        // Sets 15-second connect and read timeouts, and every request's cookies go through
        // CookieJarHolder's jar.
        private val client by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(CookieJarHolder.cookieJar)
                .build()
        }

        private val retrofit by lazy {
            // base_url is read once, on the first create(); Retrofit requires it to end with '/',
            // otherwise baseUrl throws.
            Retrofit.Builder()
                .baseUrl(MainApplication.contextProvider.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
        }
    }
}
