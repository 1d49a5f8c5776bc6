/*
 * Boolean null tests: each compares its argument with null.
 */
package app.base.util

/**
 * 空值判断
 */
object ObjectUtils {
    fun isNull(obj: Any?): Boolean = obj == null

    fun isNotNull(obj: Any?): Boolean = obj != null
}
