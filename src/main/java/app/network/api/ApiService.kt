package app.network.api

import com.data.response.ApiResponse
import com.syvanex.model.ChannelConfig
import com.syvanex.model.ConfigEntity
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

    /** 配置项（如 version_message_info） */
    @POST("api/config/get")
    suspend fun fetchConfig(@Body config: ChannelConfig): ApiResponse<ConfigEntity>

    /** 天气：province、city、area */
    @FormUrlEncoded
    @POST("api/weather/info")
    suspend fun fetchWeather(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<WeatherBundle>

    /** 城市空气质量：city */
    @FormUrlEncoded
    @POST("api/weather/air")
    suspend fun queryAirQuality(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<WeatherBundle>
}
