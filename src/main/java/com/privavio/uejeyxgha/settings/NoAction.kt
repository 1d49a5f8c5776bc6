package com.privavio.uejeyxgha.settings

// Action that intentionally does nothing.
object NoAction : () -> Unit {
    /**
     * Being an object, one shared instance serves every caller.
     */
    override fun invoke() {}
}
