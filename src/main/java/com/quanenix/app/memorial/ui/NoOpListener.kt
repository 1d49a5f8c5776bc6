/*
 * Singleton usable wherever a () -> Unit callback is required; invoking it has no effect.
 */
package com.quanenix.app.memorial.ui

object NoOpListener : () -> Unit {
    override fun invoke() {}
}
