/*
 * Drives a three-level location picker in a three-column grid, starting from the list returned by
 * CityManager.getProvinces(). The first tap stores its item in selectedCity and lists its
 * children; the second stores its item in selectedProvince and lists the next level. The third tap
 * saves a CityInfo2 through CityManager and reopens MainActivity. The back control undoes one
 * level at a time by clearing those two fields in reverse order.
 */
package com.privavio.uejeyxgha.location.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.base.util.ClickBinder
import app.base.util.CityManager
import app.base.util.DensityUtils
import app.base.util.ObjectUtils
import app.base.util.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syvanex.model.CityInfo
import com.syvanex.model.CityInfo2
import com.syvanex.model.HomeEvent
import com.lq.weather.liuying.R
import com.renrino.app.MainActivity
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import com.widget.lockable.GridSpacingDecoration
import kotlinx.android.synthetic.main.fragment_city_picker.*
import org.greenrobot.eventbus.EventBus

/**
 * 省市区三级联动地址选择页面
 *
 */
class CityPickerFragment : BaseFragment() {

    /**
     * Bound to the main looper so the delayed event post after a successful save runs on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Time of the last accepted grid tap; onItemClick ignores any tap less than 1000 ms after it.
     */
    private var lastClickTime = 0L
    private var clicking = false

    //所选省市区信息
    var selectedProvince: CityInfo? = null
    /**
     * Filled by the first tap on the top-level list, before selectedProvince. The second tap fills
     * selectedProvince.
     */
    var selectedCity: CityInfo? = null

    val cityAdapter: CityAdapter by lazy {
        CityAdapter(R.layout.adapter_item_city)
    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_city_picker
    }

    override fun initView() {
    }

    override fun initData() {
        tvAddressInfo.visibility = View.GONE
        tvGoBackUpOneLevel.visibility = View.GONE

        // Three columns, matching the 6 dp spacing decoration below.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(GridSpacingDecoration(DensityUtils.dp2px(6f)))
        recyclerView.adapter = cityAdapter

        cityAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }

        ClickBinder.bindClickInterval(tvGoBackUpOneLevel, object : ClickBinder.ClickInterval {
            override fun onIntervalClick() {
                onBackClick(this@CityPickerFragment)
            }
        }, 1L)
        // Both selections are still null here, so the grid starts at the top level and the address
        // bar stays hidden.
        loadProvinces()
    }

    private fun loadProvinces() {
        val cities: List<CityInfo> = CityManager.getProvinces()
        cityAdapter.setList(cities)
        updateAddressInfo()
    }

    fun selectProvince(data: CityInfo) {
        // Used for the second tap, so it lists the third level under the tapped item.
        val cities: List<CityInfo> = CityManager.getDistrictsByCode(data.code!!)
        selectedProvince = data
        cityAdapter.setList(cities)
        updateAddressInfo()
    }

    fun selectCity(data: CityInfo) {
        // Used for the first tap, so it lists the second level under the tapped item.
        val cities: List<CityInfo> = CityManager.getCitiesByCode(data.code!!)
        selectedCity = data
        cityAdapter.setList(cities)
        updateAddressInfo()
    }

    private fun updateAddressInfo() {
        // The bar shows only after the first-level pick, as "first-level name、second-level name".
        // A missing second level leaves the text ending in '、'.
        if (ObjectUtils.isNull(selectedCity)) {
            tvAddressInfo.visibility = View.GONE
            tvGoBackUpOneLevel.visibility = View.GONE
        } else {
            tvAddressInfo.visibility = View.VISIBLE
            tvGoBackUpOneLevel.visibility = View.VISIBLE
            val sb = StringBuilder()
            sb.append(selectedCity?.name ?: "").append('、').append(selectedProvince?.name ?: "")
            tvAddressInfo.text = sb.toString()
        }
    }

    /**
     * 返回上一级列表
     */
    private fun confirmSelection() {
        Log.i("LocationUtils", selectedCity!!.name ?: "")
        if (ObjectUtils.isNull(selectedCity)) {
            return
        }

        // Backing out of the third level clears only selectedProvince and reloads the second-level
        // list from selectedCity. From the second level it clears selectedCity and returns to the
        // top.
        if (ObjectUtils.isNotNull(selectedProvince)) {
            selectedProvince = null
            selectCity(selectedCity!!)
        } else if (ObjectUtils.isNotNull(selectedCity)) {
            selectedCity = null
            loadProvinces()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private fun postCitySelect(cityInfo2: CityInfo2) {
            EventBus.getDefault().post(HomeEvent(cityInfo2.cityId, "city_select"))
        }



        private fun onItemClick(fragment: CityPickerFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (fragment.clicking) return
            fragment.clicking = true
            // 1 秒内的重复点击忽略
            if (System.currentTimeMillis() - fragment.lastClickTime < 1000L) {
                fragment.clicking = false
                return
            }
            fragment.lastClickTime = System.currentTimeMillis()
            fragment.clicking = false
            val data = adapter.data[position] as CityInfo
            // The tap's meaning depends on how many levels are already chosen: none → first level,
            // one → second level, two → final pick.
            if (ObjectUtils.isNull(fragment.selectedCity)) {
                fragment.selectCity(data)
            } else if (ObjectUtils.isNull(fragment.selectedProvince)) {
                fragment.selectProvince(data)
            } else {
                val cityList = CityManager.loadCities()
                // Ten saved cities is the cap. A false result from addCity further down also
                // reports this cap.
                if (cityList.size == 10) {
                    ToastHelper.show("最多只能添加10个城市")
                    return
                }
                var isInList = false
                // Duplicates are matched by code only. TextUtils.equals also treats two null codes
                // as equal.
                for (cityInfo2 in cityList) {
                    if (TextUtils.equals(data.code, cityInfo2.code)) {
                        isInList = true
                    }
                }
                if (isInList) {
                    ToastHelper.show("当前城市已存在")
                    return
                }
                // The name comes from the second-level pick. The province comes from the
                // first-level pick, and the district is the tapped item.
                var adressManagerBean = CityInfo2(fragment.selectedProvince!!.name!!, data.code!!)
                adressManagerBean.province = fragment.selectedCity!!.name
                adressManagerBean.district = data.name!!

                val isSuccess = CityManager.addCity(adressManagerBean)
                if (isSuccess) {
                    // The event carries the new cityId. It is posted 100 ms later, after
                    // MainActivity has been started and this activity finished.
                    fragment.handler.postDelayed({ postCitySelect(adressManagerBean) }, 100L)
                    val intent = Intent(fragment.activity, MainActivity::class.java)
                    // CLEAR_TOP brings back an existing MainActivity and drops the activities
                    // stacked above it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    fragment.startActivity(intent)
                    fragment.activity?.finish()
                } else {
                    ToastHelper.show("最多只能添加10个城市")
                }
            }
        }

        private fun onBackClick(fragment: CityPickerFragment) {
            //地址点击了返回
            fragment.confirmSelection()
        }

    }
}
