package com.privavio.uejeyxgha.settings

// Action that intentionally does nothing.
object QUEYXGSXSJRClosure5x1 : () -> Unit {
    override fun invoke() {}
}
