/*
 * Shows hot cities in a three-column grid and adds a tapped city to the saved list through
 * CityManager. Each tap must pass a 2-second repeat guard, a 10-city cap and a duplicate-code
 * check before addCity runs. On success, a HomeEvent goes to EventBus after 100 ms through the
 * main-thread handler. The screen then either just finishes (source 3) or starts MainActivity with
 * clearing flags and finishes. HotCityAdapter marks a city as selected when CityManager already
 * has an address for its code.
 */
package com.privavio.uejeyxgha.location.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.base.util.CityManager
import app.base.util.DensityUtils
import com.blankj.utilcode.util.StringUtils
import app.base.util.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.CityInfo2
import com.syvanex.model.HomeEvent
import com.lq.weather.liuying.R
import com.renrino.app.MainActivity
import com.privavio.uejeyxgha.zgywyc.BaseFragment
import com.widget.lockable.GridSpacingDecoration
import kotlinx.android.synthetic.main.fragment_city_select.*
import org.greenrobot.eventbus.EventBus

/**
 * @description  城市选择Fragment
 */
class CitySelectFragment : BaseFragment() {

    /**
     * Bound to the main looper, so the delayed event post runs on the UI thread. Its pending
     * callbacks are removed in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val hotCityAdapter by lazy {
        HotCityAdapter(R.layout.item_city_hot)
    }

    /**
     * A value of 3 makes a successful add only finish the activity. Any other value also starts
     * MainActivity.
     */
    var source = 0

    /**
     * This holds the time of the last tap that passed the repeat guard. It is updated before the
     * cap and duplicate checks, so taps rejected by those checks still start a new 2-second
     * window.
     */
    var lastClickTime = 0L
    var processing = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_city_select
    }

    override fun initData() {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(GridSpacingDecoration(DensityUtils.dpToPx(8f)))
        recyclerView.adapter = hotCityAdapter
        hotCityAdapter.setOnItemClickListener { adapter, view, position ->
            if (processing) {
                return@setOnItemClickListener
            }
            processing = true
            // 2 秒内的重复点击不处理
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                processing = false
                return@setOnItemClickListener
            }
            lastClickTime = System.currentTimeMillis()
            processing = false
            val cityEntity = adapter.data[position] as CityInfo2
            val locationInCities = CityManager.loadCities()
            // The cap is checked with == 10. If addCity returns false, the same limit message is
            // shown.
            if (locationInCities.size == 10) {
                ToastHelper.show("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            var inCities = false
            // Cities match by code. TextUtils.equals also counts two null codes as equal.
            for (entity in locationInCities) {
                if (TextUtils.equals(cityEntity.code, entity.code)) {
                    inCities = true
                }
            }
            if (inCities) {
                ToastHelper.show("当前城市已存在")
                return@setOnItemClickListener
            }
            if (CityManager.addCity(cityEntity)) {
                handler.postDelayed({
                    EventBus.getDefault().post(HomeEvent(cityEntity.cityId, "city_select"))
                }, 100)
                if (source == 3) {
                    activity?.finish()
                } else {
                    val intent2 = Intent(activity, MainActivity::class.java)
                    // CLEAR_TOP drops activities above an existing MainActivity in its task
                    // instead of stacking another on top.
                    intent2.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent2)
                    activity?.finish()
                }
            } else {
                ToastHelper.show("最多只能添加10个城市")
            }
        }

        //获取热门城市数据
        val cities = CityManager.getHotCities()
        // A null or empty hot-city list leaves the grid unchanged.
        if (cities != null && cities.size > 0) {
            hotCityAdapter.setList(cities)
        }
    }

    override fun initView() {

    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class HotCityAdapter(layoutResId: Int) :
        BaseQuickAdapter<CityInfo2, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: CityInfo2) {
            if (!StringUtils.isEmpty(item.city)) {
                // Names longer than five characters are cut to their first two. A six-character
                // name shows two characters, and a five-character name is shown whole. When the
                // name is empty, setText is skipped.
                val city = if (item.city!!.length > 5) {
                    item.city!!.substring(0, 2)
                } else {
                    item.city
                }
                holder.setText(R.id.tv_city_name, city)
            }
            // A non-empty address for this code means the city is already saved, so its label is
            // shown as selected.
            val cityInList = CityManager.getAddressByCode(item.code)
            holder.getView<TextView>(R.id.tv_city_name).isSelected = !TextUtils.isEmpty(cityInList)

        }

    }

}
