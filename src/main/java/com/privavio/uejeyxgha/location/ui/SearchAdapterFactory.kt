/*
 * Builds a CitySearchAdapter using the item_city_search row layout each time it is invoked.
 */
package com.privavio.uejeyxgha.location.ui

import com.lq.weather.liuying.R

object SearchAdapterFactory : () -> CitySearchAdapter {
    override fun invoke(): CitySearchAdapter {
        return CitySearchAdapter(R.layout.item_city_search)
    }
}
