/*
 * Provides one shared no-argument function object that does nothing when called.
 */
package com.quanenix.app.memorial.ui

object NoOpHook : () -> Unit {
    override fun invoke() {}
}
