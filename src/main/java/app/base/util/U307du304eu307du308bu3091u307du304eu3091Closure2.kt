package app.base.util

import com.syvanex.model.CityInfo2
import com.google.gson.reflect.TypeToken

class U307du304eu307du308bu3091u307du304eu3091Closure2 : TypeToken<List<CityInfo2>>()
