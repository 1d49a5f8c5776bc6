/*
 * Shared singleton callback whose invocation does nothing and returns Unit.
 */
package com.privavio.uejeyxgha.weather

object ShowFifteenDaysHook : () -> Unit {
    override fun invoke() = Unit
}
