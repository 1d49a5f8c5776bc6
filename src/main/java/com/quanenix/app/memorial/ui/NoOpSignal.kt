/*
 * Offers a stateless singleton callback whose invoke returns Unit without doing anything.
 */
package com.quanenix.app.memorial.ui

object NoOpSignal : () -> Unit {
    override fun invoke() {}
}
