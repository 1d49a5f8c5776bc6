package com.privavio.uejeyxgha.weather

object QUEYXGSXSQEClosure2 : () -> Unit {
    override fun invoke() = Unit
}
