package com.privavio.uejeyxgha.weather

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import com.lq.weather.liuying.R
import com.syvanex.model.HomeEvent
import org.greenrobot.eventbus.EventBus

/**
 * 选择城市后提交事件
 */
class PageSelectAction(
    private val homeFragment: HomeFragment,
    private val position: Int): (() -> Unit) {
    override fun invoke() {
        homeFragment.position = position
        //更新title
        homeFragment.requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = homeFragment.cities!![position].run {
            if (!TextUtils.isEmpty(district)) district
            else if (!TextUtils.isEmpty(city)) city
            else province ?: ""
        }
        // Posts the selected cityId with "up" after the title and position are updated.
        EventBus.getDefault().post(
            HomeEvent(homeFragment.cities!![position].cityId, "up"))
    }
}
