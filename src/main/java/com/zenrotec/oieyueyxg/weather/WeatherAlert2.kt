/*
 * Holds one weather alert as decoded by Gson, using exact-name field mapping. The one exception is
 * area, which maps the capitalized Area key to a list of AreaBean regions, each with its own time
 * window and text.
 */
package com.zenrotec.oieyueyxg.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 天气预警
class WeatherAlert2 : Serializable {
    var Description: DescriptionBean? = null
    @SerializedName("Area")
    var area: List<AreaBean>? = null
    /**
     * The non-null String fields start as empty strings, so callers get "" instead of null when a
     * key is absent from the JSON.
     */
    var Category = ""
    var Priority = 0
    var CountryCode = "" // 国家编码
    var Link = ""
    /**
     * Class and Disclaimer are Any? so they accept any JSON shape. Whatever object ends up in them
     * must be Serializable for the alert itself to serialize.
     */
    var Class: Any? = null
    var Color: ColorBean? = null
    var Level = ""
    var Disclaimer: Any? = null
    var AlertID = 0
    var Source = ""
    var MobileLink = ""
    var Type = ""
    var TypeID = ""
    var HaveReadyStatements = false
    var SourceId = 0

    class DescriptionBean : Serializable {
        var English = ""
        var Localized = ""
    }

    class ColorBean : Serializable {
        var Blue = 0
        var Name = ""
        var Green = 0
        var Red = 0
        var Hex = ""
    }

    class AreaBean : Serializable {
        var Summary: String? = null
        var LastAction: LastActionBean? = null
        var EndTime: String? = null
        var LanguageCode: String? = null
        var Name: String? = null
        var StartTime: String? = null
        @SerializedName("Text")
        var text: String? = null
        var EpochEndTime = 0
        var EpochStartTime = 0

        class LastActionBean : Serializable {
            var English: String? = null
            var Localized: String? = null
        }
    }
}
