package com.lq.weather.liuying

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import app.base.util.CityManager
import app.base.util.LocationHelper
import com.weather.app.location.ui.dialog.LocationDialogFragment
import org.robolectric.shadows.ShadowDialog
import com.amap.api.location.AMapLocationClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privavio.uejeyxgha.location.ui.CityPickerFragment
import com.privavio.uejeyxgha.location.ui.CitySelectActivity2
import com.privavio.uejeyxgha.location.ui.CitySelectFragment
import com.privavio.uejeyxgha.weather.CityManageFragment
import com.privavio.uejeyxgha.weather.CitySelectActivity
import com.renrino.app.MainActivity
import com.syvanex.model.CityInfo
import com.syvanex.model.CityInfo2
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CityTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

    @Before
    fun locationReady() {
        shadowOf(app).grantPermissions(*locationPermissions)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** Where the location stand-in finds the device; without an adcode it reports a failure. */
    private fun deviceAt(province: String, city: String, district: String, adCode: String?) {
        app.getSharedPreferences(AMapLocationClient.SETTINGS, Context.MODE_PRIVATE).edit().putString("province", province)
            .putString("city", city).putString("district", district).putString("adCode", adCode).commit()
    }

    private fun save(city: String, district: String, code: String) =
        CityManager.addCity(CityInfo2(city, code).apply { province = city; this.district = district })

    private fun cities() = CityManager.loadCities()

    private fun addPage() = Robolectric.buildActivity(CitySelectActivity2::class.java).setup().get()

    private fun toast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Suppress("UNCHECKED_CAST")
    private fun tap(adapter: BaseQuickAdapter<*, *>, position: Int) =
        adapter.getOnItemClickListener()!!.onItemClick(adapter as BaseQuickAdapter<Any, *>, View(app), position)

    private inline fun <reified T : Fragment> fragment(page: CitySelectActivity2): T {
        waitFor(T::class.java.simpleName) { page.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return page.supportFragmentManager.fragments.first { it is T } as T
    }

    private fun assertBackOnMain(page: android.app.Activity) {
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun firstRunLocatesAndSavesTheLocationCity() {
        deviceAt("北京市", "北京市", "东城区", "110101")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CitySelectActivity::class.java.name, intent.component!!.className)
        val locate = Robolectric.buildActivity(CitySelectActivity::class.java, intent).setup().get()
        locate.findViewById<View>(R.id.iv_add_weather).performClick()
        waitFor("the location city") { cities().isNotEmpty() }
        val city = cities()[0]
        assertEquals(1, city.cityId)
        assertEquals("东城区", city.district)
        assertEquals("北京市北京市东城区", city.address)
        assertTrue(city.isLocation && city.isDefault)
    }

    /** Confirms the app's permission dialog, and the system grants each location permission. */
    private fun grantInTheDialog(page: FragmentActivity) {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_quit).performClick()
        shadowOf(app).grantPermissions(*locationPermissions)
        page.supportFragmentManager.findFragmentByTag("PermissionRequester")!!
            .onRequestPermissionsResult(42, locationPermissions, IntArray(locationPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    @Test
    fun grantingLocationOnTheFirstRunPageLocatesOnce() {
        shadowOf(app).denyPermissions(*locationPermissions)
        deviceAt("北京市", "北京市", "东城区", "110101")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val locate = follow(main, CitySelectActivity::class.java)
        locate.findViewById<View>(R.id.iv_add_weather).performClick()
        grantInTheDialog(locate)
        waitFor("the location city") { cities().isNotEmpty() }
        assertEquals(1, locate.supportFragmentManager.fragments.count { it is LocationDialogFragment })
    }

    @Test
    fun grantingLocationOnTheAddPageLocatesOnceAndLeavingStopsTheWatch() {
        shadowOf(app).denyPermissions(*locationPermissions)
        deviceAt("北京市", "北京市", "东城区", "110101")
        val controller = Robolectric.buildActivity(CitySelectActivity2::class.java).setup()
        val page = controller.get()
        waitFor("the locate header") { page.findViewById<View>(R.id.tvLocationFailed) != null }
        page.findViewById<View>(R.id.tvLocationFailed).performClick()
        grantInTheDialog(page)
        waitFor("the location city") { cities().any { it.isLocation } }
        assertEquals(1, page.supportFragmentManager.fragments.count { it is LocationDialogFragment })
        controller.pause().stop().destroy()
        assertEquals(0, LocationHelper.instance.countObservers())
    }

    @Test
    fun theFullCityPageReordersBelowItsHeader() {
        save("北京市", "东城区", "110101")
        save("上海市", "黄浦区", "310101")
        save("天津市", "和平区", "120101")
        val page = Robolectric.buildActivity(com.privavio.uejeyxgha.location.ui.CitySelectActivity::class.java).setup().get()
        val list = page.findViewById<SwipeRecyclerView>(R.id.recycler_city)
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }
        val move = (helper.get(list) as DefaultItemTouchHelper).onItemMoveListener
        assertTrue(move.onItemMove(row(list, 2), row(list, 3)))
        assertEquals(listOf("东城区", "和平区", "黄浦区"), cities().map { it.district })
    }

    @Test
    fun homeLocatesNextToSavedCitiesAndFailureSavesNothing() {
        save("上海市", "黄浦区", "310101")
        deviceAt("北京市", "北京市", "东城区", "110101")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the location city first") { cities()[0].isLocation }
        assertEquals(listOf(1, 2), cities().map { it.cityId })
        assertFalse(cities()[0].isDefault)
        waitFor("two pages") { main.findViewById<ViewPager>(R.id.viewpager).adapter!!.count == 2 }

        deviceAt("北京市", "北京市", "朝阳区", null)
        val page = addPage()
        waitFor("the locate header") { page.findViewById<View>(R.id.tvLocationFailed) != null }
        page.findViewById<View>(R.id.tvLocationFailed).performClick()
        waitFor("the failure") { page.findViewById<TextView>(R.id.tvLocationFailed).text == "定位失败" }
        assertEquals("东城区", cities()[0].district)
    }

    @Test
    fun searchAddsACityAndRefusesBareWordsAndDuplicates() {
        val page = addPage()
        val search = page.findViewById<EditText>(R.id.etAddress)
        search.setText("区")
        toast("请输入具体城市名称")
        search.setText("黄浦")
        val results = page.findViewById<RecyclerView>(R.id.rvSearchAddress).adapter as BaseQuickAdapter<*, *>
        val index = results.data.indexOfFirst { (it as CityInfo2).district == "黄浦区" }
        tap(results, index)
        assertEquals(listOf("黄浦区"), cities().map { it.district })
        assertTrue(cities()[0].isDefault)
        assertBackOnMain(page)

        val again = addPage()
        again.findViewById<EditText>(R.id.etAddress).setText("黄浦")
        tap(again.findViewById<RecyclerView>(R.id.rvSearchAddress).adapter as BaseQuickAdapter<*, *>, index)
        toast("当前城市已存在")
        assertEquals(1, cities().size)
    }

    @Test
    fun hotCitiesAndTheListStopAtTenCities() {
        for (i in 1..9) save("城市$i", "区$i", "99000$i")
        val page = addPage()
        val hot = fragment<CitySelectFragment>(page)
        val grid = hot.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        tap(grid, 0)
        assertEquals("北京市", cities().last().city)
        assertBackOnMain(page)

        val full = addPage()
        val list = full.findViewById<RecyclerView>(R.id.rv_choose_area).adapter as BaseQuickAdapter<*, *>
        tap(list, 5)
        toast("最多只能添加10个城市")
        assertEquals(10, cities().size)
    }

    @Test
    fun pickerAddsTheDistrictAfterProvinceAndCity() {
        val page = addPage()
        waitFor("the pages") { page.findViewById<ViewPager2>(R.id.vpSelectAddress) != null }
        page.findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 1
        val picker = fragment<CityPickerFragment>(page)
        val adapter = picker.cityAdapter

        fun choose(name: String) {
            Thread.sleep(1000)
            tap(adapter, adapter.data.indexOfFirst { (it as CityInfo).name == name })
        }
        choose("广东省")
        assertTrue(adapter.data.any { (it as CityInfo).name == "广州市" })
        choose("广州市")
        assertEquals("广东省、广州市", picker.requireView().findViewById<TextView>(R.id.tvAddressInfo).text.toString())
        choose("天河区")
        val city = cities().single()
        assertEquals(listOf("广东省", "广州市", "天河区", "440106"), listOf(city.province, city.city, city.district, city.code))
        assertBackOnMain(page)
    }

    private fun drawer(main: MainActivity): CityManageFragment {
        waitFor("the drawer") { main.supportFragmentManager.findFragmentById(R.id.menu_drawer)?.view != null }
        return main.supportFragmentManager.findFragmentById(R.id.menu_drawer) as CityManageFragment
    }

    private fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun drawerDeletesAndSetsTheDefaultButKeepsTheLocationAndLastCity() {
        save("上海市", "黄浦区", "310101")
        save("天津市", "和平区", "120101")
        deviceAt("北京市", "北京市", "东城区", "110101")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the location city") { cities()[0].isLocation }
        val list = drawer(main).requireView().findViewById<RecyclerView>(R.id.recycler_city)
        drawer(main).refreshList()

        row(list, 0).itemView.findViewById<View>(R.id.iv_del).performClick()
        toast("不能删除定位城市")
        row(list, 1).itemView.findViewById<View>(R.id.iv_del).performClick()
        assertEquals(listOf("东城区", "和平区"), cities().map { it.district })
        row(list, 1).itemView.findViewById<View>(R.id.iv_default).performClick()
        assertEquals(listOf(false, true), cities().map { it.isDefault })

        CityManager.removeCity(cities()[0])
        drawer(main).refreshList()
        row(list, 0).itemView.findViewById<View>(R.id.iv_del).performClick()
        toast("城市不能为空")
        assertEquals(1, cities().size)
    }

    private fun mainWithThreeCities(): MainActivity {
        save("北京市", "东城区", "110101")
        save("上海市", "黄浦区", "310101")
        save("天津市", "和平区", "120101")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun drawerReordersBelowTheFirstRowAndSwitchesCity() {
        val main = mainWithThreeCities()
        val list = drawer(main).requireView().findViewById<SwipeRecyclerView>(R.id.recycler_city)
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }
        val move = (helper.get(list) as DefaultItemTouchHelper).onItemMoveListener
        assertFalse(move.onItemMove(row(list, 0), row(list, 1)))
        assertTrue(move.onItemMove(row(list, 1), row(list, 2)))
        assertEquals(listOf("东城区", "和平区", "黄浦区"), cities().map { it.district })

        row(list, 2).itemView.findViewById<View>(R.id.tv_time).performClick()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        waitFor("the chosen city's page") { pager.currentItem == 2 }
        assertEquals("黄浦区", main.findViewById<TextView>(R.id.tvHeadAddress).text.toString())
    }

    @Test
    fun aSwitchAfterADeleteShowsTheChosenCity() {
        val main = mainWithThreeCities()
        val drawerLayout = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        main.findViewById<View>(R.id.llAddress).performClick()
        // Robolectric draws no frames: the drawer's slide moves on as each frame would draw it
        waitFor("the open drawer") { drawerLayout.computeScroll(); drawerLayout.isDrawerOpen(GravityCompat.START) }
        val list = drawer(main).requireView().findViewById<RecyclerView>(R.id.recycler_city)
        row(list, 1).itemView.findViewById<View>(R.id.iv_del).performClick()
        row(list, 1).itemView.findViewById<View>(R.id.tv_time).performClick()
        waitFor("the closed drawer") { drawerLayout.computeScroll(); !drawerLayout.isDrawerVisible(GravityCompat.START) }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertEquals("和平区", main.findViewById<TextView>(R.id.tvHeadAddress).text.toString())
    }
}
