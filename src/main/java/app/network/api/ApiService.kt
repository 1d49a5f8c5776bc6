package app.network.api

import com.data.response.ApiResponse
import com.syvanex.model.FeedbackRequest
import com.syvanex.model.ProtocolInfo
import com.syvanex.model.UserProfile
import com.zenrotec.oieyueyxg.weather.WeatherBundle
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * 后端接口，应答均为 {code, message, data}
 */
interface ApiService {

    /** 登录，取 token */
    @POST("api/user/login")
    suspend fun postLogin(@Body map: Map<String, @JvmSuppressWildcards Any>, @Header("deviceId") deviceId: String): ApiResponse<UserProfile>

    /** 协议地址列表 */
    @GET("api/protocol/list")
    suspend fun getAgreements(): ApiResponse<List<ProtocolInfo?>>

    /** 意见反馈 */
    @POST("api/feedback/submit")
    suspend fun submitFeedback(@Body request: FeedbackRequest): ApiResponse<String>

    /** 天气：province、city、area */
    @FormUrlEncoded
    @POST("api/weather/info")
    suspend fun fetchWeather(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<WeatherBundle>
}
