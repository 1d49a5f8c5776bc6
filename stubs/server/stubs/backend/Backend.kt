package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest

/**
 * Stand-in for the app's backend (the maker's server can't be had): a local HTTP server on the port of the
 * app's `base_url` setting (res/values/strings.xml). Every answer is worked out from the request, in the
 * backend's {code, message, data} envelope. Settings (system properties): `backend.provider` = moji (default)
 * or hf, the weather form it answers in; `backend.latestVersion`, the app version it offers (default 1.0.0).
 */
object Backend {
    const val PORT = 18080
    private val gson = Gson()
    private var server: HttpServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("localhost", PORT), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val host = exchange.requestHeaders.getFirst("Host") ?: "localhost:$PORT"
        if (path.startsWith("/protocol/")) {
            val type = path.removePrefix("/protocol/").removeSuffix(".html")
            return reply(exchange, "text/html", "<html><head><title>${PROTOCOLS[type.toIntOrNull()] ?: "协议"}</title></head><body></body></html>")
        }
        val answer: Any = when (path) {
            "/api/user/login" -> login(gson.fromJson(body, JsonObject::class.java), exchange.requestHeaders.getFirst("deviceId"))
            "/api/weather/info" -> weather(form(body))
            "/api/weather/air" -> air(form(body))
            "/api/feedback/submit" -> feedback(gson.fromJson(body, JsonObject::class.java))
            "/api/config/get" -> config(gson.fromJson(body, JsonObject::class.java), host)
            "/api/protocol/list" -> envelope(PROTOCOLS.keys.map { mapOf("protocolType" to it, "protocolUrl" to "http://$host/protocol/$it.html", "appSource" to "lytq") })
            else -> mapOf("code" to 404, "message" to "no such api: $path")
        }
        reply(exchange, "application/json", gson.toJson(answer))
    }

    /** Login: a token derived from the app, the device and its earlier token. */
    private fun login(request: JsonObject?, deviceId: String?): Any {
        val appSource = request?.get("appSource")?.asString ?: return mapOf("code" to 400, "message" to "appSource missing")
        val token = request.get("token")?.asString
            ?: sha256("$appSource/${request.get("reqimei")?.asString}/$deviceId").take(32)
        return envelope(mapOf("token" to token, "appSource" to appSource))
    }

    private fun weather(form: Map<String, String>): Any {
        val place = Weather.place(form["province"], form["city"], form["area"]) ?: return mapOf("code" to 400, "message" to "未找到该地区的天气")
        val hf = System.getProperty("backend.provider") == "hf"
        return envelope(if (hf) mapOf("weatherProvider" to "hf", "hfData" to Weather.hf(place))
                        else mapOf("weatherProvider" to "moji", "mojiData" to Weather.moji(place)))
    }

    /** Air quality of a city: the same numbers as its weather. */
    private fun air(form: Map<String, String>): Any {
        val place = Weather.place(form["city"]) ?: return mapOf("code" to 400, "message" to "未找到该城市")
        val day = Weather.day(place, Weather.now().toLocalDate())
        return envelope(mapOf("weatherProvider" to "moji", "mojiData" to mapOf("aqi" to Weather.aqiMap(Weather.aqi(Weather.pollutants(day.pm25))))))
    }

    private fun feedback(request: JsonObject?): Any {
        val content = request?.get("content")?.asString.orEmpty()
        val contact = request?.get("contactInformation")?.asString.orEmpty()
        return when {
            content.isBlank() -> mapOf("code" to 400, "message" to "反馈内容不能为空")
            !contact.matches(Regex("1\\d{10}")) -> mapOf("code" to 400, "message" to "联系方式有误")
            else -> envelope("感谢您的反馈，我们会尽快处理")
        }
    }

    private fun config(request: JsonObject?, host: String): Any {
        if (request?.get("configKey")?.asString != "version_message_info") return mapOf("code" to 404, "message" to "没有该配置")
        val version = System.getProperty("backend.latestVersion", "1.0.0")
        val info = mapOf("versionId" to version, "downloadUrl" to "http://$host/download/liuying-$version.apk",
            "versionBody" to "1. 优化天气展示\n2. 修复已知问题", "mustUpdate" to "0")
        return envelope(mapOf("configKey" to "version_message_info", "status" to 1, "configValue" to gson.toJson(info),
            "channelName" to request.get("channelName")?.asString, "appSource" to request.get("appSource")?.asString))
    }

    private fun form(body: String): Map<String, String> = body.split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun envelope(data: Any?) = mapOf("code" to 200, "message" to "success", "data" to data)

    private fun reply(exchange: HttpExchange, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private val PROTOCOLS = mapOf(1 to "隐私政策", 2 to "用户服务协议", 7 to "第三方SDK列表", 8 to "个人信息收集清单")
}
