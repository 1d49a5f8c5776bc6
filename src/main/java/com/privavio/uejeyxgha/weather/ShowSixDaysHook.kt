/*
 * Singleton callback with an empty body, so invoking it has no effect.
 */
package com.privavio.uejeyxgha.weather

object ShowSixDaysHook : () -> Unit {
    override fun invoke() = Unit
}
