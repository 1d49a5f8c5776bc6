/*
 * Extends CityInfo with an optional list of RegionInfo entries.
 */
package com.syvanex.model

class CityListData : CityInfo() {
    var cityList: List<RegionInfo>? = null
}
