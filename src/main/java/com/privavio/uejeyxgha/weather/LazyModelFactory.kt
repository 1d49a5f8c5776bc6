package com.privavio.uejeyxgha.weather

import com.privavio.uejeyxgha.weather.city.CityManageModel

object LazyModelFactory : () -> CityManageModel {

    override fun invoke(): CityManageModel {
        return CityManageModel()
    }
}
