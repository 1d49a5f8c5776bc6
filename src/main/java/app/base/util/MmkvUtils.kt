/*
 * Maps typed puts onto the default MMKV instance and reads values back by key; the alias names
 * delegate to put or decode directly.
 */
package app.base.util

import com.tencent.mmkv.MMKV

/**
 * 键值存储（MMKV 默认实例），CacheManager 与之为同一存储
 */
object MmkvUtils {

    /**
     * Fetched from MMKV.defaultMMKV() on each access, so MMKV must be initialised before the first
     * call.
     */
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun put(key: String, value: Any?) {
        // Null deletes the key, so contains() then returns false. Types other than the five listed
        // are stored as toString() text, which can be read back only through get or getString.
        when (value) {
            null -> mmkv.removeValueForKey(key)
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun putValue(key: String, value: Any?) = put(key, value)
    fun putString(key: String, value: String?) = put(key, value)
    fun putInt(key: String, value: Int) = put(key, value)
    fun putLong(key: String, value: Long) = put(key, value)

    fun get(key: String): String? = mmkv.decodeString(key)
    fun getString(key: String): String? = mmkv.decodeString(key)
    fun getInt(key: String, defaultValue: Int = 0): Int = mmkv.decodeInt(key, defaultValue)
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mmkv.decodeBool(key, defaultValue)
    fun contains(key: String): Boolean = mmkv.containsKey(key)
}

typealias CacheManager = MmkvUtils
