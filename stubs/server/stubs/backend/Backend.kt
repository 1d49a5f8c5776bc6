package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest

/**
 * Stand-in for the app's backend (the maker's server can't be had): a local HTTP server on the port of the
 * app's `base_url` setting (res/values/strings.xml). Every answer is worked out from the request, in the
 * backend's {code, message, data} envelope.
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
