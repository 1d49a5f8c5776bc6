package app.base.util

import com.syvanex.model.CityListData
import com.google.gson.reflect.TypeToken

class U307du304eu307du308bu3091u307du304eu3091Closure : TypeToken<List<CityListData>>()
