/*
 * Extends the city record with a nested, possibly null, list of sub-regions.
 */
package com.syvanex.model

class RegionInfo:CityInfo() {
    var areaList : List<RegionInfo>? = null
}
