package app.base.util

import com.app.bean.CityItem
import com.google.gson.reflect.TypeToken

class U307du304eu307du308bu3091u307du304eu3091Closure2 : TypeToken<List<CityItem>>()
