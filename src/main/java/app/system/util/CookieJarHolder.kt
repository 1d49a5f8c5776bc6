/*
 * Holds one PersistentCookieJar for the process, pairing an in-memory SetCookieCache with a
 * SharedPreferences-backed persistor built from the application context.
 */
package app.system.util

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.solvivel.core.MainApplication

/**
 * Cookie持久化存储
 */
internal object CookieJarHolder {
    private val cookiePersistor = SharedPrefsCookiePersistor(MainApplication.contextProvider)
    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
