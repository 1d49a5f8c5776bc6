package com.privavio.uejeyxgha.weather

object QUEYXGSXSQEClosure14 : () -> Unit {
    override fun invoke() = Unit
}
