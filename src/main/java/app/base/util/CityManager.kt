/*
 * Loads a bundled province, city and district JSON asset with Gson, keeps it in CityCache, and
 * answers lookups over that three-level tree. It also keeps the user's saved city list as a JSON
 * string under the "city_manager" key in CacheManager. Each method that changes the list reads it
 * whole with loadCities, edits that copy, and writes it back with saveCities. New entries get ids
 * from a counter stored under "city_id" that starts at 2, while the located city always gets id 1
 * and sits at index 0.
 */
package app.base.util

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.syvanex.model.AreaInfo
import com.syvanex.model.CityInfo
import com.syvanex.model.CityInfo2
import com.syvanex.model.CityListData
import com.syvanex.model.RegionInfo
import com.solvivel.core.MainApplication
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Collections
import app.cache.util.CityCache

object CityManager {

    /**
     * Returns the cached tree when it is non-empty; otherwise parses the asset and caches the
     * result, so a null or empty cache makes every call parse again.
     */
    fun loadPcaData(): List<CityListData>? {
        var dataList: List<CityListData>? = CityCache.getInstance().getPcaList()
        if (dataList == null || dataList.size == 0) {
            // Clears an empty cached list so that a failed parse returns null rather than the
            // empty list.
            dataList = null
            try {
                val typeToken = PcaListType().type
                val pcaData = readAssetText("pca_202008_ft_v1.json")
                dataList = Gson().fromJson(pcaData, typeToken)
                CityCache.getInstance().setPcaList(dataList)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return dataList
    }

    /**
     * 读取asset配置文件
     */
    fun readAssetText(fileName: String?): String {
        // Lines are appended without separators, which drops the newlines; a read error prints the
        // exception and returns whatever text was read, possibly "".
        val buf = StringBuilder()
        try {
            val asset = MainApplication.app.assets
            val bf = BufferedReader(InputStreamReader(asset.open(fileName!!)))
            while (true) {
                val line = bf.readLine() ?: break
                buf.append(line)
            }
            bf.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return buf.toString()
    }

    /**
     * The top-level entries are added to a CityInfo list, so CityListData must be a subtype of
     * CityInfo.
     */
    fun getProvinces(): List<CityInfo> {
        val provinces = ArrayList<CityInfo>()
        val dataList = loadPcaData()
        if (dataList == null || dataList.isEmpty()) {
            return provinces
        }
        for (entity in dataList) {
            provinces.add(entity)
        }
        return provinces
    }

    /**
     * Uses the first province whose code matches and which has a non-empty city list; a matching
     * province with no cities is passed over and the search continues.
     */
    fun getCitiesByCode(code: String): List<CityInfo> {
        val cities: MutableList<CityInfo> = ArrayList<CityInfo>()
        val dataList = loadPcaData()
        if (dataList == null || dataList.isEmpty()) {
            return cities
        }
        for (proEnt in dataList) {
            if (TextUtils.equals(code, proEnt.code) && proEnt.cityList != null && proEnt.cityList!!.size > 0) {
                cities.addAll(proEnt.cityList!!)
                break
            }
        }
        return cities
    }

    /**
     * Scans the city level of every province and returns the district list of the first city whose
     * code matches; returns an empty list when no city matches.
     */
    fun getDistrictsByCode(code: String): List<CityInfo> {
        val districts: MutableList<CityInfo> = ArrayList<CityInfo>()
        val dataList = loadPcaData()
        if (dataList == null || dataList.isEmpty()) {
            return districts
        }
        var cityInfo: RegionInfo?
        for (proEnt in dataList) {
            if (proEnt.cityList == null || proEnt.cityList!!.size <= 0) {
                continue
            }
            cityInfo = proEnt.cityList!!.firstOrNull { TextUtils.equals(code, it.code) }
            if (cityInfo == null) {
                continue
            }
            districts.addAll(cityInfo.areaList!!)
            break
        }
        return districts
    }

    /**
     * The query is matched as a substring of city and district names only, never province names.
     * For each city, matching districts come first (city name plus district code), followed by the
     * city itself if it matches. For example, a city whose name and two of whose districts contain
     * the query yields three entries.
     */
    fun searchCities(name: String): List<CityInfo2> {
        val result = ArrayList<CityInfo2>()
        val dataList = loadPcaData()
        if (dataList == null || dataList.size <= 0) {
            return result
        }
        for (cItem in dataList) {
            if (cItem.cityList != null && cItem.cityList!!.size > 0) {
                for (rItem in cItem.cityList!!) {
                    if (rItem.areaList != null && rItem.areaList!!.size > 0) {
                        for (pItem in rItem.areaList!!) {
                            if (pItem.name!!.contains(name)) {
                                val cityEntity = CityInfo2(rItem.name!!, pItem.code!!)
                                cityEntity.district = pItem.name!!
                                cityEntity.province = cItem.name
                                result.add(cityEntity)
                            }
                        }
                    }
                    if (rItem.name!!.contains(name)) {
                        val cityEntity = CityInfo2(rItem.name!!, rItem.code!!)
                        cityEntity.province = cItem.name
                        result.add(cityEntity)
                    }
                }
            }
        }
        return result
    }

    /**
     * Lists only the second level (cities), tags each with its province and pinyin, then sorts
     * with ItemComparator.
     */
    fun getAllCities(): List<CityInfo2> {
        val allCities = ArrayList<CityInfo2>()
        val dataList = loadPcaData()
        if (dataList == null || dataList.isEmpty()) {
            return allCities
        }
        for (bdItem in dataList) {
            val province = bdItem.name
            if (bdItem.cityList == null || bdItem.cityList!!.size <= 0) {
                continue
            }
            for (city in bdItem.cityList!!) {
                val cityEntity = CityInfo2(city.name, city.code)
                cityEntity.province = province
                cityEntity.pinyin = PinyinUtils.getPinyin(city.name)
                allCities.add(cityEntity)
            }
        }
        Collections.sort(allCities, ItemComparator())
        return allCities
    }

    /**
     * The list is fixed and rebuilt on each call, independent of the asset data.
     */
    fun getHotCities(): List<CityInfo2> {
        val hotCities = ArrayList<CityInfo2>()
        hotCities.add(CityInfo2("北京市", "110000"))
        hotCities.add(CityInfo2("上海市", "310000"))
        hotCities.add(CityInfo2("广州市", "440100"))
        hotCities.add(CityInfo2("深圳市", "440300"))
        hotCities.add(CityInfo2("天津市", "120000"))
        hotCities.add(CityInfo2("杭州市", "330100"))
        hotCities.add(CityInfo2("成都市", "510100"))
        hotCities.add(CityInfo2("南京市", "320100"))
        hotCities.add(CityInfo2("武汉市", "420100"))
        return hotCities
    }

    /**
     * A null or empty stored string yields a new empty list; every call decodes a fresh list, so
     * edits persist only through saveCities.
     */
    fun loadCities(): MutableList<CityInfo2> {
        val cityData = CacheManager.getString("city_manager")
        return if (TextUtils.isEmpty(cityData)) {
            ArrayList<CityInfo2>()
        } else {
            val mType = CityListType().type
            Gson().fromJson(cityData, mType)
        }
    }

    fun saveCities(items: MutableList<CityInfo2>) {
        // An empty list is not written, so the old value stays stored; removeCity writes "" itself
        // to clear it.
        if (items.isEmpty()) {
            return
        }
        val saveData = Gson().toJson(items)
        CacheManager.putString("city_manager", saveData)
    }

    /**
     * Clears every default flag and sets the one whose cityId matches, so no item is default if
     * the id is absent. Any exception returns false.
     */
    fun setDefaultCity(cityInfo: CityInfo2): Boolean {
        try {
            val items = loadCities()
            for (cItem in items) {
                cItem.isDefault = false
                if (cItem.cityId == cityInfo.cityId) {
                    cItem.isDefault = true
                }
            }
            saveCities(items)
            val localCity = items.firstOrNull { it.isLocation }
            val defaultCity = items.firstOrNull { it.isDefault }
            val cids = LinkedHashSet<String>()
            if (localCity != null && !TextUtils.isEmpty(localCity.city)) {
                cids.add(localCity.city!!)
            }
            if (defaultCity != null && !TextUtils.isEmpty(defaultCity.city) && !TextUtils.equals(defaultCity.city, localCity?.city ?: "")) {
                cids.add(defaultCity.city!!)
            }
        } catch (ex: java.lang.Exception) {
            return false
        }
        return true
    }

    fun addCity(cityEntity: CityInfo2): Boolean {
        val items = loadCities()
        // The saved list holds at most ten cities.
        if (items.size == 10) {
            return false
        }
        var cityId = CacheManager.getInt("city_id")
        // An unset counter (0) gives the first added city id 2, leaving id 1 for the located city;
        // a stored 5 gives 6.
        cityId = if (cityId < 1) 2 else cityId + 1
        cityEntity.cityId = cityId
        CacheManager.putInt("city_id", cityId)
        val defaultCity = items.firstOrNull { it.isDefault }
        // The new city becomes the default only when no saved item is already the default.
        if (defaultCity == null) {
            cityEntity.isDefault = true
        }
        // Null province, city or district parts are treated as empty in the joined address.
        cityEntity.address = (cityEntity.province ?: "") + (cityEntity.city ?: "") + (cityEntity.district ?: "")
        items.add(cityEntity)
        saveCities(items)
        val localCity = items.firstOrNull { it.isLocation }
        val defaultCity2 = items.firstOrNull { it.isDefault }
        val cids = LinkedHashSet<String>()
        if (localCity != null && !TextUtils.isEmpty(localCity.city)) {
            cids.add(localCity.city!!)
        }
        if (defaultCity2 != null && !TextUtils.isEmpty(defaultCity2.city) && !TextUtils.equals(defaultCity2.city, localCity?.city ?: "")) {
            cids.add(defaultCity2.city!!)
        }
        return true
    }

    /**
     * When isLocation is true, every item's isCurrentShow is cleared and the matched item is
     * forced to true. Otherwise only the matched item changes, taking the caller's isCurrentShow
     * value. Exceptions are silently ignored.
     */
    fun updateCity(cityInfo: CityInfo2, isLocation: Boolean) {
        try {
            val items = loadCities()
            for (cItem in items) {
                if (isLocation) {
                    cItem.isCurrentShow = false
                }
                if (cItem.cityId == cityInfo.cityId) {
                    cItem.isCurrentShow = if (isLocation) true else cityInfo.isCurrentShow
                    cItem.iconId = cityInfo.iconId
                    cItem.weatherRange = cityInfo.weatherRange
                    cItem.type = cityInfo.type
                    cItem.weatherStatus = cityInfo.weatherStatus
                    cItem.airQuality = cityInfo.airQuality
                    cItem.tem = cityInfo.tem
                }
            }
            saveCities(items)
        } catch (ex: java.lang.Exception) {
        }
    }

    fun removeCity(cityInfo: CityInfo2): Boolean {
        try {
            val items = loadCities()
            var removeItem: CityInfo2? = null
            // Keeps the last item with a matching id; the method returns true even when nothing
            // matched.
            for (cItem in items) {
                if (cItem.cityId == cityInfo.cityId) {
                    removeItem = cItem
                }
            }
            if (removeItem != null) {
                items.remove(removeItem)
            }
            if (items.size > 0) {
                saveCities(items)
            } else {
                // Writes "" directly because saveCities skips empty lists; loadCities then reads
                // it back as an empty list.
                CacheManager.putString("city_manager", "")
            }
        } catch (ex: java.lang.Exception) {
            return false
        }
        return true
    }

    fun getAddressByCode(code: String?): String {
        var address = ""
        val items = loadCities()
        if (items.size > 0) {
            // The last saved item with a matching code wins; the result is "" when none matches.
            for (item in items) {
                if (TextUtils.equals(code, item.code)) {
                    address = item.address!!
                }
            }
        }
        return address
    }

    /**
     * Returns 2 if the location is unchanged, 0 if the list is full, 1 once saved.
     */
    fun saveLocation(areaInfo: AreaInfo): Int {
        val items = loadCities()
        val localCity = findLocationCity(items)
        // Starts from the old location entry's default flag, so a replaced location keeps its
        // default status.
        var isDefault = if (localCity != null) localCity.isDefault else false
        val city = (if (areaInfo.city == null) "" else areaInfo.city) ?: ""
        val localCityName = (if (localCity != null) localCity.city else "") ?: ""
        // Null names count as "". Example: with no stored location and an area whose city and
        // district are both null, both comparisons see "" and the method returns 2 without saving
        // anything.
        if (TextUtils.equals(city, localCityName)) {
            val district = (if (areaInfo.district == null) "" else areaInfo.district) ?: ""
            val localDistrict = (if (localCity != null) localCity.district else "") ?: ""
            if (TextUtils.equals(district, localDistrict)) {
                return 2
            }
        }
        // Forces the location to be the default when the list is empty or has no default item.
        if (items.isEmpty()) {
            isDefault = true
        } else if (items.none { it.isDefault }) {
            isDefault = true
        }
        val cityEntity = CityInfo2(areaInfo.city!!, areaInfo.code!!)
        cityEntity.province = areaInfo.province ?: ""
        cityEntity.district = areaInfo.district ?: ""
        cityEntity.isLocation = true
        // A full list can take a new location only by replacing an existing one, which keeps the
        // size unchanged.
        if (items.size == 10 && localCity == null) {
            return 0
        }
        if (localCity != null) {
            items.remove(localCity)
        }
        cityEntity.apply {
            // The located city always uses id 1 and is inserted at the front.
            cityId = 1
            this.isDefault = isDefault
            address = (this.province ?: "") + (this.city ?: "") + (this.district ?: "")
        }
        items.add(0, cityEntity)
        saveCities(items)
        val defaultCity = items.firstOrNull { it.isDefault }
        if (!TextUtils.isEmpty(cityEntity.city)) {
            // Logs the saved location's city name under the tag CityUtils.
            Log.i("CityUtils", cityEntity.city ?: "")
            if (defaultCity != null && !TextUtils.isEmpty(defaultCity.city)) {
                // value is read but not used
                defaultCity.city
            }
        }
        return 1
    }

    fun findLocationCity(items: MutableList<CityInfo2>): CityInfo2? {
        if (items.size > 0) {
            // The return inside the inline forEach lambda exits findLocationCity itself, so the
            // first item marked as a location is returned.
            items.forEach {
                if (it.isLocation) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Reads the stored list fresh on every call.
     */
    fun getLocationCity(): CityInfo2? {
        val items = loadCities()
        return findLocationCity(items)
    }
}
