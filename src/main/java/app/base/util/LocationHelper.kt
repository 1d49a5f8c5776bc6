/*
 * Runs a one-shot AMap location fix and broadcasts the outcome through java.util.Observable. The
 * listener writes into the shared locationInfo, sets state 1 on success or 0 on failure, notifies
 * observers and stops the client. Construction only configures the client, so restartLocation is
 * what starts a fix. Observers get no argument and must read instance.locationInfo after being
 * notified.
 */
package app.base.util

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.syvanex.model.AreaInfo
import com.syvanex.model.IpCityInfo
import com.solvivel.core.MainApplication
import java.util.Observable
import java.util.Observer

class LocationHelper : Observable() {

    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption
    /**
     * One mutable object is reused for every fix, so fields a branch does not assign keep values
     * from earlier results.
     */
    val locationInfo: AreaInfo = AreaInfo()
    val locationListener = AMapLocationListener { amapLocation ->
        if (null != amapLocation) {
            if (amapLocation.errorCode == 0) {
                Log.e("LocationUtils", "province:" + amapLocation.province + "=city:" + amapLocation.city + "=district" + amapLocation.district)
                // A fix with errorCode 0 but an empty adCode is still reported as a failure with
                // state 0.
                if (TextUtils.isEmpty(amapLocation.adCode)) {
                    Log.e("LocationUtils", "失败" + amapLocation.errorInfo)
                    locationInfo.state = 0
                    setChanged()
                    notifyObservers()
                } else {
                    // For cities matching these names, only city, state and a fixed code are
                    // written. Province and district keep whatever an earlier fix stored.
                    if (amapLocation.city.contains("香港")) {
                        locationInfo.city = amapLocation.city
                        locationInfo.state = 1
                        locationInfo.code = "810000"
                    } else if (amapLocation.city.contains("澳门")) {
                        locationInfo.city = amapLocation.city
                        locationInfo.state = 1
                        locationInfo.code = "820000"
                    } else {
                        locationInfo.province = amapLocation.province
                        locationInfo.city = amapLocation.city
                        locationInfo.district = amapLocation.district
                        locationInfo.state = 1
                        locationInfo.code = amapLocation.adCode
                    }
                    // Observable delivers nothing unless setChanged is called first, so each
                    // branch pairs it with notifyObservers.
                    setChanged()
                    notifyObservers()
                }
            } else {
                Log.e("LocationUtils", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                locationInfo.state = 0
                setChanged()
                notifyObservers()
            }
        }

        if (mLocationClient != null) {
            // The client is stopped after every callback, including errors, so another fix needs
            // restartLocation.
            mLocationClient.stopLocation()
        }
    }

    init {
        initLocation()
    }

    fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(MainApplication.contextProvider)
        mLocationClient.setLocationListener(locationListener)
        //设置定位参数
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(true)
        mLocationOption.setOnceLocationLatest(true)
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true)
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(10000)
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * Stopping first cancels any request still in progress before a new one begins.
     */
    fun restartLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    fun registerObserver(observer: Observer) {
        this.addObserver(observer)
    }

    companion object {
        /**
         * The first access constructs the helper, which runs initLocation once under the lazy
         * lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LocationHelper() }

        init {
            // Code 1 reports a failure. Code 2 expects an IpCityInfo in obj and stores the city
            // that CidConverter derives from its cid. The !! throws if the converter returns null.
            Handler(Looper.getMainLooper(), Handler.Callback { msg ->
                when (msg.what) {
                    1 -> {
                        instance.locationInfo.state = 0
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                    2 -> {
                        val ipInfo = msg.obj as IpCityInfo
                        val str = CidConverter.convert(ipInfo.cid)!!
                        Log.e("LocationUtils==", str)
                        instance.locationInfo.state = 1
                        instance.locationInfo.city = str
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                }
                // Returning true tells the Looper that the message was handled here.
                true
            })
        }
    }
}
