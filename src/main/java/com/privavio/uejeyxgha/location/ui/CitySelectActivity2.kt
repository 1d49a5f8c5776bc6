/*
 * Lets the user add a city to a saved list, either by picking it from an alphabetical list, by
 * searching it by name, or by locating the device. The alphabetical list carries a header view
 * that holds the location status text and a two-page ViewPager2. The location flow runs as
 * follows: a permission explanation dialog, the runtime permission request, then startLocating().
 * Results reach locationObserver, which reports the city on success or calls refreshLocation() to
 * show why locating failed. Each successful path saves the city, posts a HomeEvent on EventBus
 * after 100 ms, and then either finishes or opens MainActivity, depending on keyType.
 */
package com.privavio.uejeyxgha.location.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.util.CacheManager
import app.base.util.CityManager as CityUtils
import app.base.util.ClickBinder
import app.base.util.LogUtils
import app.base.util.LocationHelper
import app.base.util.NetworkUtils
import app.base.util.StatusBarHelper
import app.base.util.ToastHelper
import app.permission.core.PermissionRequester
import app.permission.util.Permission
import app.system.util.hideKeyboard
import app.ui.dialog.PermissionDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.weather.adapter.CityListAdapter
import com.lq.weather.liuying.R
import com.renrino.app.MainActivity
import com.privavio.uejeyxgha.zgywyc.BaseVmActivity
import com.privavio.uejeyxgha.weather.CitySelectActivity
import com.weather.app.location.ui.dialog.LocationDialogFragment
import com.weather.app.location.ui.dialog.StartGuideDialog
import com.syvanex.model.CityInfo2
import com.syvanex.model.HomeEvent
import com.app.viewmodel.WeatherViewModel
import com.widget.lockable.LetterSideBar
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.Observable
import java.util.Observer
import org.greenrobot.eventbus.EventBus

class CitySelectActivity2 : BaseVmActivity<WeatherViewModel>() {

    /**
     * Main-looper handler used only for the delayed EventBus posts. Its runnables are never
     * removed, so they still run after the activity has finished.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var viewpagerAdapter: FragmentListAdapter
    private var cityAdapter: CityListAdapter? = null

    /**
     * Created on first use, which happens in initData when the search RecyclerView is wired up.
     */
    private val searchAdapter: CitySearchAdapter by lazy(SearchAdapterFactory)
    private var isClicking = false
    /**
     * Time of the last accepted item click, in milliseconds. It is shared by the city list and the
     * search list, so a click in either list blocks both lists for 2 seconds.
     */
    private var lastClickTime = 0L
    /**
     * Read from the launch intent, defaulting to 1. The value 0 makes back navigation return to
     * CitySelectActivity, and 3 makes a selection simply finish instead of opening MainActivity.
     */
    private var keyType = 1

    private var layoutManager: LinearLayoutManager? = null
    private var headerView: View? = null

    private var locationDialog: LocationDialogFragment? = null

    /**
     * Receives every update from LocationHelper, but acts only after this screen has started a
     * location request itself.
     */
    private val locationObserver = object : Observer {
        override fun update(p0: Observable?, p1: Any?) {

            // Updates that arrive before startLocating() sets the flag are ignored, so a location
            // obtained elsewhere never closes this screen.
            if (!isLocationRequested) {
                return
            }

            val areaInfo = (p0 as LocationHelper).locationInfo
            when (areaInfo.state) {
                1 -> {
                    // Read before saveLocation, so the second argument to finishWithAddress
                    // reflects whether a location city existed before this result was stored.
                    val selectAddress = CityUtils.getLocationCity()
                    if (TextUtils.isEmpty(areaInfo.district)) {
                        headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text =
                            areaInfo.city
                    } else {
                        headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text =
                            areaInfo.district
                    }
                    // The return code picks the next step: 0 shows the failure state, 1 finishes
                    // with the located name, and 2 only updates the dialog.
                    val flag = CityUtils.saveLocation(areaInfo)
                    if (flag == 0) {
                        refreshLocation()
                    } else if (flag == 1) {
                        // Uses the district, falls back to the city, and uses an empty string when
                        // both are null.
                        val msg = areaInfo.district ?: areaInfo.city ?: ""
                        headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = msg
                        finishWithAddress(msg, selectAddress != null)
                    } else if (flag == 2) {
                        locationDialog?.updateLocation(2)
                    }
                }

                else -> {
                    refreshLocation()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.provider_select_address2
    }

    override fun createViewModel(): WeatherViewModel {
        return getViewModel<WeatherViewModel>()
    }

    /**
     * Everything that touches headerView uses safe calls. When getAllCities returns null or empty,
     * no header is inflated, so the location text, its click handler and the ViewPager2 adapter
     * are all skipped silently.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Both cache flags are set to true each time this screen opens.
        CacheManager.put("is_weather", true)
        CacheManager.put("isFirst", true)
        StatusBarHelper.applyTo(
            this, findViewById<LinearLayout>(R.id.toolbar)
        )
        keyType = intent.getIntExtra("keyType", 1)
        val cityList = CityUtils.getAllCities()
        if (!cityList.isNullOrEmpty()) {
            cityAdapter = CityListAdapter(cityList).apply {
                setList(cityList)
                // Builds the letter lookup that indexOfPinyin relies on for the side bar below.
                buildPinyinIndex()
            }
            headerView =
                LayoutInflater.from(this).inflate(R.layout.layout_positioning_failed_header, null)
            cityAdapter?.addHeaderView(headerView!!)
            layoutManager = LinearLayoutManager(this)
            layoutManager?.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.rv_choose_area).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rv_choose_area).adapter = cityAdapter
            findViewById<LetterSideBar>(R.id.sb_choose_area).setOverlay(findViewById<TextView>(R.id.tv_selected_letter))
            findViewById<LetterSideBar>(R.id.sb_choose_area).setOnLetterChangedListener(object :
                LetterSideBar.OnLetterChangedListener {
                override fun onLetterChanged(letter: String) {
                    val position = cityAdapter?.indexOfPinyin(letter) ?: return
                    if (position >= 0) {
                        // The header sits above the data rows, so any index other than 0 is
                        // shifted by one. For example, a letter found at index 5 scrolls to row 6.
                        // Index 0 scrolls to the very top so that the header stays visible.
                        if (position == 0) {
                            layoutManager?.scrollToPositionWithOffset(position, 0)
                        } else {
                            layoutManager?.scrollToPositionWithOffset(
                                (position + 1), 0
                            )
                        }
                    }
                }
            })
            cityAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                onCityItemClicked(adapter, view, position)
            }
        }
        // 检查是否有定位信息
        val cities = CityUtils.loadCities()
        // Only the first saved entry flagged as a location city is used. The district is shown,
        // with the city as the fallback when the district is empty.
        val selectAddress = cities?.firstOrNull { it.isLocation }
        if (selectAddress != null) {
            if (TextUtils.isEmpty(selectAddress.district)) {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = selectAddress.city
            } else {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text =
                    selectAddress.district
            }
        }
        // Registered for the life of the screen. It is removed both in onBackPressed and in
        // onDestroy.
        LocationHelper.instance.registerObserver(locationObserver)
        val selectAreaList = ArrayList<Fragment>()
        val selectFragment = CitySelectFragment()
        // The first page receives keyType as its source. The second page gets no configuration.
        selectFragment.source = keyType
        selectAreaList.add(selectFragment)
        selectAreaList.add(CityPickerFragment())
        viewpagerAdapter = FragmentListAdapter(this, supportFragmentManager, selectAreaList)
        headerView?.findViewById<ViewPager2>(R.id.vpSelectAddress)?.adapter = viewpagerAdapter

        ClickBinder.bindClick(findViewById<TextView>(R.id.tvCancel), object : ClickBinder.ClickAction {
            override fun onClick() {
                onBackPressed()
            }
        })
        headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.let {
            ClickBinder.bindClick(it, object : ClickBinder.ClickAction {
                override fun onClick() {
                    // Tapping the status text locates immediately when all three location
                    // permissions are granted. Otherwise it starts the explanation dialog flow.
                    if (hasLocationPermission()) {
                        startLocating()
                    } else {
                        requestLocationPermission()
                    }
                }
            })
        }

        findViewById<RecyclerView>(R.id.rvSearchAddress).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearchAddress).adapter = searchAdapter
        // The empty view appears whenever the search returns no cities.
        searchAdapter.setEmptyView(R.layout.layout_empty_view)
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            onSearchItemClicked(adapter, view, position)
        }

        findViewById<EditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val edtStr = s.toString()
                // Clearing the field hides the results list but leaves the last results inside the
                // adapter.
                if (TextUtils.isEmpty(edtStr)) {//搜索框为空时
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.GONE
                    return
                }

                // Input made of only a generic term such as a country or an administrative suffix
                // shows a toast. The search and the visibility of the results stay unchanged.
                if ("中国" == edtStr || "省" == edtStr || "市" == edtStr || "区" == edtStr || "县" == edtStr) {
                    ToastHelper.show("请输入具体城市名称");
                    return
                }
                // Set before setList so the adapter can use the query when it binds the new rows.
                searchAdapter.searchText = edtStr
                findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.VISIBLE
                val searchCities = CityUtils.searchCities(edtStr)
                updateSearchResults(searchCities)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun initEvent() {

    }

    override fun observeData() {

    }

    override fun finish() {
        // When nothing has focus, a new unattached View is passed so that hideKeyboard always
        // receives a view.
        hideKeyboard(currentFocus ?: View(this))
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the request code used by showLocationSettingsDialog. Locating restarts only if
        // GPS was actually switched on in the settings screen; otherwise nothing happens.
        if (requestCode == 999) {
            if (isGpsEnabled()) {
                startLocating()
            }
        }

    }

    override fun onBackPressed() {
        // Stops location callbacks before leaving, so a late result cannot trigger navigation from
        // a closing screen.
        LocationHelper.instance.deleteObserver(locationObserver)
        if (keyType == 0) {
            // With keyType 0, back returns to CitySelectActivity. FLAG_ACTIVITY_CLEAR_TOP reuses
            // an existing instance below this one in the stack.
            val intent = Intent(this, CitySelectActivity::class.java)
            intent.putExtra("tag", "splash");
            intent.putExtra("fromTag", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationHelper.instance.deleteObserver(locationObserver)
    }

    /**
     * 城市item点击
     */
    private fun onCityItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The flag is set and cleared within the same call on the main thread, so the 2-second
        // time check is what actually rejects repeated clicks.
        if (isClicking) {
            return
        }
        isClicking = true
        // lastClickTime starts at 0, so the first click always passes. A click 1500 ms after the
        // last accepted one is dropped, while one 2000 ms or more later is accepted.
        val timeDiff = System.currentTimeMillis() - lastClickTime
        if (timeDiff < 2000) {
            isClicking = false
            return
        }
        // The click time is recorded before the limit and duplicate checks, so a click rejected by
        // those checks still starts the 2-second window.
        lastClickTime = System.currentTimeMillis()
        isClicking = false
        val selectAddress = adapter.data[position] as CityInfo2
        val cities = CityUtils.loadCities()
        // The check is for exactly 10, so an add is refused only when the list already holds 10
        // entries.
        if (cities.size == 10) {
            ToastHelper.show("最多只能添加10个城市")
            return
        }
        var isExist = false
        cities.forEach {
            // Duplicates are detected by code. TextUtils.equals treats two null codes as equal.
            if (TextUtils.equals(selectAddress.code, it.code)) {
                isExist = true
            }
        }
        if (isExist) {//查询当前是否已经保存
            ToastHelper.show("当前城市已存在")
            return
        }

        CityUtils.addCity(selectAddress)

        // The event is posted 100 ms after the city is saved, and after this screen has already
        // started its navigation below.
        handler.postDelayed({
            postCitySelectDelayed(selectAddress)
        }, 100)

        if (keyType == 3) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    /**
     * Follows the same debounce, limit, duplicate, save, event and navigation sequence as
     * onCityItemClicked, but for rows of the search results.
     */
    private fun onSearchItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (isClicking) {
            return
        }
        isClicking = true
        val timeDiff = System.currentTimeMillis() - lastClickTime
        if (timeDiff < 2000) {
            isClicking = false
            return
        }
        lastClickTime = System.currentTimeMillis()
        isClicking = false
        val selectAddress = adapter.data[position] as CityInfo2
        val cities = CityUtils.loadCities()
        if (cities.size == 10) {
            ToastHelper.show("最多只能添加10个城市")
            return
        }
        var isExist = false
        cities.forEach {
            if (TextUtils.equals(selectAddress.code, it.code)) {
                isExist = true
            }
        }
        if (isExist) {//查询当前是否已经保存
            ToastHelper.show("当前城市已存在")
            return
        }

        CityUtils.addCity(selectAddress)

        handler.postDelayed({
            postCitySelectEvent(selectAddress)
        }, 100)

        if (keyType == 3) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }

    }

    /**
     * Sends the chosen city's id with the "city_select" tag. postCitySelectDelayed sends the same
     * event.
     */
    private fun postCitySelectEvent(selectAddress: CityInfo2) {
        EventBus.getDefault().post(HomeEvent(selectAddress.cityId, "city_select"))
    }

    private fun postCitySelectDelayed(selectAddress: CityInfo2) {
        EventBus.getDefault().post(HomeEvent(selectAddress.cityId, "city_select"))
    }

    private fun postLocateEvent() {
        // After a successful location, the event carries the fixed id 1 instead of a city id.
        EventBus.getDefault().post(HomeEvent(1, "city_select"))
    }

    private fun showManualSelectHint() {
        ToastHelper.show("您已取消自动定位，请手动选择城市")
    }

    private var isLocationRequested = false

    /**
     * The flag is set before restartLocation, so a result delivered during that call is still
     * handled by locationObserver.
     */
    private fun startLocating() {
        showLocationDialog()
        isLocationRequested = true
        LocationHelper.instance.restartLocation()

    }

    private fun locate() {
        startLocating()
    }

    private fun isGpsEnabled(): Boolean {
        // Only the GPS provider is checked. A device that locates through the network provider
        // alone still counts as GPS off.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }


    fun hasPermissions(vararg permissions: String): Boolean {
        // Returns true only when none of the permissions is denied. With no arguments it returns
        // true.
        return permissions.none { isPermissionDenied(it) }
    }

    private fun requestLocationPermission() {
        // The explanation dialog comes first. The system permission request runs only after the
        // user confirms it.
        val dialog = PermissionDialog(this, 3)
        dialog.listener = object : PermissionDialog.OnPermissionListener {
            override fun onPermissionConfirmed() {
                requestLocationPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
            }
        }
        dialog.show();
    }

    private fun hasLocationPermission(): Boolean {
        // Checks the same three permissions that requestLocationPermissions asks for.
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    private fun isPermissionDenied(manifest: String): Boolean {
        return (ContextCompat.checkSelfPermission(
            this@CitySelectActivity2,
            manifest
        ) == PackageManager.PERMISSION_DENIED)
    }

    private fun showLocationSettingsDialog() {
        // Offered only when GPS is off. Confirming opens the location settings for result 999, and
        // skipping shows a toast.
        val guideDialog = StartGuideDialog()
        guideDialog.setListener(object : StartGuideDialog.GuideListener {
            override fun onSkip() {
                ToastHelper.show("请手动选择城市")
            }

            override fun onConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

        })
        guideDialog.show(supportFragmentManager, "")
    }

    @SuppressLint("CheckResult")
    fun requestLocationPermissions(vararg permissions: String) {
        // A grant starts locating. If the platform says a rationale should be shown, only a toast
        // asks for manual selection. Any other denial opens this app's system settings page.
        PermissionRequester(this).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        ).subscribe { p: Permission ->
                when {
                    p.granted -> locate()
                    p.shouldShowRequestPermissionRationale -> showManualSelectHint()
                    else -> openAppSettings()
                }
        }
    }

    /**
     * Marks the dialog as succeeded with the located name, posts the locate event after 100 ms,
     * then navigates the same way as a list selection.
     */
    fun finishWithAddress(address: String, isExist: Boolean) {
        locationDialog?.updateLocation(2, address)
        handler.postDelayed({
            postLocateEvent()
        }, 100)
        if (keyType == 3) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    fun updateSearchResults(address: List<CityInfo2>) {
        searchAdapter.setList(address)
    }

    /**
     * Called for every failed or unresolved location result. The header text gives the cause: no
     * network is checked first, then whether GPS is on, and only the GPS-off case offers the
     * settings dialog.
     */
    fun refreshLocation() {
        LogUtils.d("test 0000")
        if (NetworkUtils.isNetworkConnected()) {
            if (isGpsEnabled()) {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "定位失败"
            } else {
                headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "GPS未打开"
                ToastHelper.show("请打开系统定位开关")
                showLocationSettingsDialog()
            }
        } else {
            headerView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "无网络连接"
            ToastHelper.show("请连接网络")
        }
        // The dialog is told the outcome with code 3 whatever the header text says.
        locationDialog?.updateLocation(3)
    }

    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Opens the details page for this app's own package, where the user can grant the
        // permission manually.
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    private fun showLocationDialog() {
        // One dialog instance is kept and shown again on each locate attempt, so the observer can
        // keep updating the same object.
        if (locationDialog == null) {
            locationDialog = LocationDialogFragment()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    companion object {

        /**
         * 启动当前activity
         */
        fun start(context: Context, keyType: Int) {
            // The keyType passed here becomes the keyType field read in initData.
            val intent = Intent(context, CitySelectActivity2::class.java)
            intent.putExtra("keyType", keyType)
            context.startActivity(intent)
        }
    }
}
