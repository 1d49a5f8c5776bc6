/*
 * Holds one air-quality record decoded by Gson. Gson matches each field to the JSON key with
 * exactly the same name, so the capitalized names must stay as they are unless a @SerializedName
 * is added, as was done for index.
 */
package com.zenrotec.oieyueyxg.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 空气质量
class AirQuality2 : Serializable {

    var CarbonMonoxide = 0 // 一氧化碳
    var ParticulateMatter2_5 = 0 // PM2.5
    /**
     * Typed Any? so that Gson accepts any JSON value here (null, number, string or object) without
     * failing the whole record.
     */
    var NitrogenMonoxide: Any? = null
    var EpochDate = 0
    var Lead: Any? = null
    var Ozone = 0 // 臭氧
    @SerializedName("Index")
    var index = 0 // 空气指数
    var ParticulateMatter10 = 0 // PM10
    var SulfurDioxide = 0  // 二氧化硫
    var Date: String? = null
    var NitrogenDioxide = 0 // 二氧化氮
    var Source: String? = null // 数据来源

    override fun toString(): String {
        return "AirQuality2(CarbonMonoxide=$CarbonMonoxide, ParticulateMatter2_5=$ParticulateMatter2_5, NitrogenMonoxide=$NitrogenMonoxide, EpochDate=$EpochDate, Lead=$Lead, Ozone=$Ozone, Index=$index, ParticulateMatter10=$ParticulateMatter10, SulfurDioxide=$SulfurDioxide, Date=$Date, NitrogenDioxide=$NitrogenDioxide, Source=$Source)"
    }
}
