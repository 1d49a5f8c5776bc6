package com.privavio.uejeyxgha.location.ui

object QUEYXGSXSJKClosure7 : () -> CitySearchAdapter {
    override fun invoke(): CitySearchAdapter {
        return CitySearchAdapter(2131493000)
    }
}
