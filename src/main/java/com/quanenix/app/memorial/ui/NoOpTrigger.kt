/*
 * Provides a shared do-nothing () -> Unit instance, so callers need not allocate an empty lambda.
 */
package com.quanenix.app.memorial.ui

object NoOpTrigger : () -> Unit {
    override fun invoke() {}
}
