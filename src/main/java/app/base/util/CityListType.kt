/*
 * Gson type token that keeps the List<CityInfo2> element type for deserialization.
 */
package app.base.util

import com.syvanex.model.CityInfo2
import com.google.gson.reflect.TypeToken

class CityListType : TypeToken<List<CityInfo2>>()
