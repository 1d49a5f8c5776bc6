/*
 * Runs the location step of city selection. Tapping the error icon calls
 * checkPermissionsAndLocate. When permissions and GPS are in place, onLocated shows the progress
 * dialog, sets hasLocated and restarts location. The result then arrives through locationObserver,
 * which is registered on LocationHelper. A saved location selects the city, posts a HomeEvent and
 * returns to MainActivity. A refusal moves to CitySelectActivity2. A failed fix shows a toast, and
 * when GPS is off it also opens a guide to the system location settings. The observer is
 * registered in initData and removed in onDestroy.
 */
package com.privavio.uejeyxgha.weather

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lq.weather.liuying.R
import com.syvanex.model.HomeEvent
import com.renrino.app.MainActivity
import com.privavio.uejeyxgha.location.ui.CitySelectActivity2
import com.weather.app.location.ui.dialog.LocationDialogFragment
import com.weather.app.location.ui.dialog.StartGuideDialog
import com.privavio.uejeyxgha.zgywyc.BaseVmActivity
import com.app.viewmodel.WeatherViewModel
import app.base.util.CityManager
import app.base.util.ClickBinder
import app.base.util.LocationHelper
import app.base.util.StatusBarHelper
import app.base.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import app.base.util.ToastHelper
import app.permission.core.PermissionRequester
import app.system.util.runWhenVisible
import app.system.util.setupViewGroup
import app.ui.dialog.PermissionDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.greenrobot.eventbus.EventBus
import java.util.Observable
import java.util.Observer

/**
 * 城市选择（定位）页
 * 负责权限/定位引导，定位成功后回到 MainActivity
 */
class CitySelectActivity : BaseVmActivity<WeatherViewModel>() {

    /**
     * This handler is bound to the main looper, not to the activity, so a task posted to it still
     * runs after finish().
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Gate for locationObserver. It stays false until onLocated runs, so any location update that
     * arrives earlier is ignored.
     */
    var hasLocated = false
    /**
     * Created lazily by showCityDialog and then reused. The observer and failure paths update it
     * only when it exists.
     */
    var cityDialog: LocationDialogFragment? = null

    /**
     * PermissionUtils.isGranted returns true only when every listed permission is granted, so all
     * three are required for the direct path.
     */
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    override fun createViewModel(): WeatherViewModel =
        getViewModel<WeatherViewModel>()

    override fun getLayoutId(): Int = R.layout.primary_select_city

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.initImmersionBar(this, findViewById<TextView>(R.id.tv_title))

        ClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_search), object : ClickBinder.OnClickListener {
            override fun onClick() {
                runWhenVisible(this@CitySelectActivity, CancelSelectionAction(this@CitySelectActivity))
            }
        })

        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_error), object : ClickBinder.OnClickListener {
            override fun onClick() {
                runWhenVisible(this@CitySelectActivity) { checkPermissionsAndLocate() }
            }
        })

        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_add_weather), object : ClickBinder.OnClickListener {
            override fun onClick() {
                runWhenVisible(this@CitySelectActivity, LocateAction(this@CitySelectActivity))
            }
        })

        // Paired with deleteObserver in onDestroy. Without that removal, LocationHelper.instance
        // would keep a reference to this activity after it is destroyed.
        LocationHelper.instance.registerObserver(locationObserver)
    }

    override fun initEvent() {
        setupViewGroup(this, findViewById<FrameLayout>(R.id.fl_n_a))
    }

    override fun observeData() {

    }

    /**
     * 有权限且定位开关打开 → 直接定位
     * 否则弹出 PermissionDialog 申请权限
     */
    fun checkPermissionsAndLocate() {
        val hasPermission = PermissionUtils.isGranted(*locationPermissions)
        // Both checks are needed. A user who has the permissions but has GPS off is still sent
        // through the permission dialog.
        if (hasPermission && isLocationServiceEnabled()) {
            onLocated()
        } else {
            val dialog = PermissionDialog(this, 3)
            dialog.listener = object : PermissionDialog.OnPermissionListener {
                override fun onPermissionConfirmed() {
                    val requester = PermissionRequester(this@CitySelectActivity)
                    // Every result except "granted with GPS on" ends in cancelSelection, including
                    // "granted with GPS off". Both rationale branches below lead to the same call.
                    requester.request(*locationPermissions).subscribe { permission ->
                        if (permission.granted && isLocationServiceEnabled()) {
                            onLocated()
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            cancelSelection()
                        } else {
                            cancelSelection()
                        }
                    }
                }
            }
            dialog.show()
        }
    }

    fun openLocationSettings() {
        val dialog = StartGuideDialog()
        dialog.setListener(object : StartGuideDialog.GuideListener {
            override fun onSkip() {
                ToastHelper.showToast("请手动选择城市")
            }

            override fun onConfirm() {
                val toPermission = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 999 is matched in onActivityResult, which checks the GPS state
                // again when the user returns.
                startActivityForResult(toPermission, 999)
            }
        })
        dialog.show(supportFragmentManager, "")
    }

    fun navigateToMain() {
        // 回到主 Activity
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes any activities above an existing MainActivity. This activity is then
        // finished as well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    val locationObserver: Observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            if (!hasLocated) return

            // The cast assumes this observer is registered only with LocationHelper.
            val location = (o as LocationHelper).locationInfo
            val state = location.state
            // Any state other than 1, including null, falls through to showLocateResult at the
            // end.
            if (state != null && state == 1) {
                // Read before saveLocation, so isReset reflects whether a location city already
                // existed before this save.
                val locationCity = CityManager.getLocationCity()
                // Return values other than 0, 1 and 2 match no branch and do nothing.
                when (CityManager.saveLocation(location)) {
                    1 -> {
                        // Uses the district first, then the city. If both are null, an empty
                        // string is passed on.
                        val address = location.district ?: location.city ?: ""
                        selectCity(address, isReset = locationCity != null)
                        return
                    }

                    0 -> {
                        showLocateResult()
                        return
                    }

                    2 -> {
                        // If no dialog exists, this update is dropped.
                        val dialog = cityDialog ?: return
                        dialog.updateLocation(2)
                        return
                    }
                }
                return
            }
            showLocateResult()
        }
    }

    fun onLocated() {
        // The order matters: the dialog exists and hasLocated is true before restartLocation runs,
        // so the first update can be handled and shown.
        showCityDialog()
        hasLocated = true
        LocationHelper.instance.restartLocation()
    }

    fun selectCity(address: String, isReset: Boolean) {
        cityDialog?.updateLocation(2, address)

        // Runs 100 ms later, after navigateToMain has already started MainActivity and finished
        // this screen.
        handler.postDelayed({
            EventBus.getDefault().post(HomeEvent(1, "city_select"))
        }, 100)

        navigateToMain()
    }

    fun cancelSelection() {
        // Moves to CitySelectActivity2 and closes this screen. It is reached from every permission
        // result that does not lead to locating.
        CitySelectActivity2.start(this, 0)
        finish()
    }

    fun isLocationServiceEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with only network location enabled counts
        // as off.
        return if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            true
        } else {
            false
        }
    }


    fun showCityDialog() {
        if (cityDialog == null) {
            cityDialog = LocationDialogFragment()
        }
        cityDialog?.show(supportFragmentManager, "")
    }

    fun showLocateResult() {
        // With no network, only the network toast is shown. With the network up and GPS off, the
        // settings toast appears and the guide dialog opens.
        if (NetworkUtils.isNetworkConnected()) {
            if (isLocationServiceEnabled()) {
                ToastHelper.showToast("定位失败")
            } else {
                ToastHelper.showToast("请打开系统定位开关")
                openLocationSettings()
            }
        } else {
            ToastHelper.showToast("请连接网络")
        }
        // Runs on every failure path, whichever toast was shown.
        cityDialog?.updateLocation(3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored. Only the current GPS state decides whether locating starts again.
        if (requestCode == 999 && isLocationServiceEnabled()) {
            onLocated()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registerObserver call in initData.
        LocationHelper.instance.deleteObserver(locationObserver)
    }

    override fun onResume() {
        super.onResume()
    }
}
