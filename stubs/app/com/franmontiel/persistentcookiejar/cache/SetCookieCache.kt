package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/** Stand-in for PersistentCookieJar's cookie cache: one cookie per name, domain and path. */
class SetCookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    /**
     * Unlike the library's key, this one ignores secure and hostOnly.
     */
    private fun key(c: Cookie) = "${c.name}|${c.domain}|${c.path}"

    fun addAll(list: Collection<Cookie>) = list.forEach { cookies[key(it)] = it }

    fun cookies(): List<Cookie> = cookies.values.toList()

    fun removeExpired(now: Long): List<Cookie> =
        cookies.values.filter { it.expiresAt < now }.onEach { cookies.remove(key(it)) }
}
