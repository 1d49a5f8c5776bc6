/*
 * Shows one swipeable weather page per saved city, with a toolbar header naming the current city,
 * a left drawer for managing cities and a page indicator. The cities list is loaded from
 * CityManager and shared by the pager adapter and every handler. Each reload is followed by
 * notifyDataSetChanged, a new header text and updateIndicator. EventBus events, the drawer's close
 * callback and location updates all trigger these reloads. initData registers with EventBus and
 * may add a location observer; onDestroy unregisters and removes that observer, so initData must
 * run first.
 */
package com.privavio.uejeyxgha.weather

import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lq.weather.liuying.R
import com.syvanex.model.CityInfo2
import com.syvanex.model.HomeEvent
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import com.solvivel.core.MainApplication
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.base.util.CityManager
import app.base.util.ClickBinder
import app.base.util.LocationHelper
import app.base.util.StatusBarHelper
import app.system.util.runWhenVisible
import app.ui.web.WebLauncher

class HomeFragment : BaseFragment() {

    /**
     * Theme color with its alpha byte cleared, so updateToolbarAlpha can OR in its own alpha; for
     * example 0xFF3366AA becomes 0x3366AA.
     */
    private val themeColor = ContextCompat.getColor(MainApplication.contextProvider.applicationContext, R.color.weather_bg) and 0xFFFFFF
    /**
     * Index read by openDrawer to choose which city to update; it starts at 0 and is skipped when
     * not below the list size.
     */
    internal var position = 0
    /**
     * Null until initData loads it; the adapter and handlers dereference it with !!, so none of
     * them may run before initData.
     */
    internal var cities: List<CityInfo2>? = null
    internal lateinit var viewpagerAdapter: MyViewPagerAdapter
    internal var drawerFragment: CityManageFragment? = null
    /**
     * Kept so onDestroy can remove the same observer instance that observeCityChanges registered.
     */
    private var cityObserver: Observer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initData.
        EventBus.getDefault().unregister(this)
        LocationHelper.instance.deleteObserver(cityObserver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeEvent) {
        // Actions are matched by string; an unmatched action does nothing.
        when (event.action) {
            "city_select" -> {
                val code = event.code
                Log.i("HomeFragment", "===$code")
                // 更新城市数据
                cities = ArrayList()
                cities = CityManager.loadCities()
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
                // reloaded list.
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                // index stays 0 when no city id equals the event code, so the header then names
                // the first city.
                var index = 0
                for (item in cities!!) {
                    if (item.cityId == code) {
                        index = cities!!.indexOf(item)
                        // Jumps straight to the matching page without the swipe animation.
                        viewpager.setCurrentItem(index, false)
                        toolbar.setBackgroundColor(resources.getColor(R.color.weather_dialog_selected))
                        Log.i("HomeFragment", "===to${cities!!.indexOf(item)}")
                    }
                }
                // Header falls back from district to city to province, then to empty; for example
                // an empty district and a city of "X" shows "X".
                tvHeadAddress.text = when {
                    !TextUtils.isEmpty(cities!![index].district) -> { cities!![index].district }
                    !TextUtils.isEmpty(cities!![index].city) -> { cities!![index].city }
                    else -> { cities!![index].province ?: "" }
                }
                updateIndicator()
            }
            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                // 更新城市数据
                cities = ArrayList()
                cities = CityManager.loadCities()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                viewpager.currentItem = 0
                // Only the header update is guarded, so an empty list still refreshes the pager
                // and indicator.
                if (cities!!.isNotEmpty()) {
                    tvHeadAddress.text = when {
                        !TextUtils.isEmpty(cities!![0].district) -> { cities!![0].district }
                        !TextUtils.isEmpty(cities!![0].city) -> { cities!![0].city }
                        else -> { cities!![0].province ?: "" }
                    }
                }
                updateIndicator()
            }
            "scrollUp" -> {
                // A color of 0 is fully transparent.
                toolbar.setBackgroundColor(0)
            }

            "scrollDown" -> {
                toolbar.setBackgroundColor(resources.getColor(R.color.weather_refresh))
            }
        }

    }

    /**
     * Resets the header to its normal icons and white text when cities exist, undoing the empty
     * state set in initData; the indicator shows only with two or more cities.
     */
    internal fun updateIndicator() {
        if (cities!!.size > 0) {
            ll_net_error.visibility = View.GONE
            ivHomeAddAddress.setImageResource(R.mipmap.icon_add_address)
            iv_home_setting.setImageResource(R.mipmap.icon_setting_address)
            tvHeadAddress.setTextColor(resources.getColor(R.color.white))
        }
        if (cities!!.size == 0 || cities!!.size == 1) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
        }
    }

    /**
     * 设置顶部布局是否显示
     * 
     * @param isHidden 是否隐藏
     */
    fun setHeaderHidden(isHidden: Boolean) {
        // Hiding also stops paging by passing false to the pager's setScroll; showing passes true.
        if (isHidden) {
            toolbar.visibility = View.GONE
            viewpager.setScroll(false)
        } else {
            toolbar.visibility = View.VISIBLE
            viewpager.setScroll(true)
        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        cities = CityManager.loadCities()
        // 绑定Toolbar到Activity
        StatusBarHelper.setupToolbar(requireActivity(), toolbar)

        // 实例化城市管理页面
        drawerFragment = CityManageFragment.newInstance(drawer_layout)
        // Places the city management fragment into the drawer's container.
        activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.menu_drawer, drawerFragment!!)
            .commit()
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // Refreshes the drawer's list each time it opens.
                drawerFragment?.refreshList()
            }

            override fun onDrawerClosed(drawerView: View) {
                val list = CityManager.loadCities()
                // Requests a full reload when the drawer reported a change or no cities remain;
                // the event is posted 100 ms later through the drawer's handler.
                if ((drawerFragment!!.citiesChanged!! || list.isEmpty())) {
                    val info = list.firstOrNull { it.isDefault }
                    drawerFragment!!.handler.postDelayed({ EventBus.getDefault().post(HomeEvent(-1,"city_select_change")) }, 100)
                }
                // Clears the drawer's flags so the next open starts without edit mode or pending
                // changes.
                drawerFragment!!.editable = false
                drawerFragment!!.citiesChanged = false
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })
        // 设置ViewPager
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        // Pages are child fragments of this fragment, held by childFragmentManager.
        viewpager.adapter = viewpagerAdapter
        // 设置指示器
        indicator.setViewPager(viewpager)

        toolbar.visibility = View.VISIBLE


        updateIndicator()
        // Empty state: shows the error layout, alternate icons, grey header text and the app name,
        // and underlines a link that opens a web page titled by its third argument.
        if (cities!!.size == 0) {
            ll_net_error.visibility = View.VISIBLE
            ivHomeAddAddress.setImageResource(R.mipmap.icon_add_address_1)
            iv_home_setting.setImageResource(R.mipmap.icon_setting_address_1)
            tvHeadAddress.setTextColor(resources.getColor(R.color.weather_f3f3f3))
            tvHeadAddress.text = getString(R.string.app_name) ?: ""
            tv_beian.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            ClickBinder.bindClick(tv_beian, object : ClickBinder.ClickAction {
                override fun onClick() {
                    WebLauncher.openWebPage(requireActivity(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","ICP/IP地址/域名信息备案管理系统")
                }
            })
        } else {
            ll_net_error.visibility = View.GONE
            ivHomeAddAddress.setImageResource(R.mipmap.icon_add_address)
            iv_home_setting.setImageResource(R.mipmap.icon_setting_address)
            tvHeadAddress.setTextColor(resources.getColor(R.color.white))

            viewpager.offscreenPageLimit = 1
            tvHeadAddress.text = when {
                !TextUtils.isEmpty(cities!![0].district) -> { cities!![0].district }
                !TextUtils.isEmpty(cities!![0].city) -> { cities!![0].city }
                else -> { cities!![0].province ?: "" }
            }
            // Location is only observed and started when at least one city already exists.
            observeCityChanges()
        }

        // 设置指示器与ViewPager交互
        viewpagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Page selection is handed to PageSelectAction with the new index, wrapped by
                // runWhenVisible.
                runWhenVisible(requireActivity(), PageSelectAction(this@HomeFragment, position))
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Each header button delegates to its own action object through runWhenVisible, passing
        // this fragment.
        ClickBinder.bindClick(ivHomeAddAddress, object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), AddAddressClickAction(this@HomeFragment))
            }
        })
        ClickBinder.bindClick(llAddress, object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), AddressClickAction(this@HomeFragment))
            }
        })
        ClickBinder.bindClick(iv_add_weather, object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), AddWeatherClickAction(this@HomeFragment))
            }
        })
        ClickBinder.bindClick(iv_home_setting, object : ClickBinder.ClickAction {
            override fun onClick() {
                runWhenVisible(requireActivity(), OpenSettingsAction(this@HomeFragment))
            }
        })
    }

    private fun observeCityChanges() {
        LocationHelper.instance.registerObserver(object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                val info = (o as LocationHelper).locationInfo
                // Reloads only when the location state equals 1 and saveLocation returns 1; other
                // results leave the pager unchanged.
                if (info.state == 1) {
                    if (CityManager.saveLocation(info) == 1) {
                        cities = ArrayList()
                        cities = CityManager.loadCities()
                        viewpagerAdapter.notifyDataSetChanged()

                        viewpager.offscreenPageLimit = 1
                        // After a saved location the pager returns to the first page, and the
                        // header names the first city.
                        viewpager.currentItem = 0
                        tvHeadAddress.text = when {
                            !TextUtils.isEmpty(cities!![0].district) -> { cities!![0].district }
                            !TextUtils.isEmpty(cities!![0].city) -> { cities!![0].city }
                            else -> { cities!![0].province ?: "" }
                        }
                        updateIndicator()
                    }
                }
            }
        }.also { cityObserver = it })
        //触发定位
        LocationHelper.instance.restartLocation()
    }

    /**
     * Passes the city at position to CityManager.updateCity with true when the index is valid,
     * then opens the drawer from the left with animation.
     */
    internal fun openDrawer() {
        if (cities != null) {
            if (cities!!.size > position) {
                CityManager.updateCity(cities!![position], true)
            }
        }
        drawer_layout?.openDrawer(Gravity.LEFT, true)
    }

    /**
     * 根据滚动位置更新Toolbar的背景颜色透明度
     * 
     * @param maxScroll 最大滚动距离
     * @param scrollY 滚动距离
     */
    fun updateToolbarAlpha(maxScroll: Int, scrollY: Int) {
        // Clamps scrolling so alpha never exceeds 255; with maxScroll 200, scrollY 100 gives
        // 100*255/200 = 127, color 0x7F000000 OR themeColor, and scrollY 300 clamps to 200, giving
        // 255.
        val actualScrollY = scrollY.coerceAtMost(maxScroll)

        // 计算透明度 (0-255)
        val alpha = actualScrollY * 255 / maxScroll
        // 更新Toolbar背景颜色
        val colorWithAlpha = alpha shl 24 or themeColor
        toolbar.setBackgroundColor(colorWithAlpha)
    }
    
    /**
     * 重置Toolbar的背景颜色
     */
    fun resetToolbarColor() {
        // Restores the same opaque color that city_select applies.
        toolbar.setBackgroundColor(resources.getColor(R.color.weather_dialog_selected))
    }

    /**
     * ViewPagerAdapter用于管理天气页面的滑动
     */
    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * 获取指定位置的WeatherFragment
         */
        override fun getItem(position: Int): Fragment {
            // Builds a page for the city at this index, so the list must not shrink between
            // getCount and this call.
            return WeatherFragment.create(1, cities!![position])
        }

        /**
         * 获取天气页面数量
         */
        override fun getCount(): Int {
            return cities!!.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // Marks every page as changed so notifyDataSetChanged recreates all of them, even when
            // cities were reordered or removed.
            return POSITION_NONE
        }
    }

    /**
     * View setup is done in initData instead.
     */
    override fun initView() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
