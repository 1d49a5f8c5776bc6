/*
 * Gson type token that keeps the List<CityListData> element type for deserialization.
 */
package app.base.util

import com.syvanex.model.CityListData
import com.google.gson.reflect.TypeToken

class PcaListType : TypeToken<List<CityListData>>()
