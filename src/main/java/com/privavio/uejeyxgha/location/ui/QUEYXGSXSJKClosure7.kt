package com.privavio.uejeyxgha.location.ui

import com.lq.weather.liuying.R

object QUEYXGSXSJKClosure7 : () -> CitySearchAdapter {
    override fun invoke(): CitySearchAdapter {
        return CitySearchAdapter(R.layout.item_city_search)
    }
}
