/*
 * Renders each city search result as one line of place names joined by a middle dot, listed from
 * the most specific name up to the province. Each name is shown blue when it contains searchText
 * and black otherwise. The caller sets searchText, and convert reads it each time a row is bound.
 * Which of district and city are empty decides how many names appear.
 */
package com.privavio.uejeyxgha.location.ui

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R
import com.blankj.utilcode.util.SpanUtils
import com.syvanex.model.CityInfo2

class CitySearchAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<CityInfo2, BaseViewHolder>(layoutResId) {
    /**
     * Read on every bind, so rows bound after a change use the new query.
     */
    var searchText = ""

    override fun convert(holder: BaseViewHolder, item: CityInfo2) {
        var ssb = SpannableStringBuilder()
        val tvName: TextView = holder.getView(R.id.tv_searchCity)
        // Both district and city are empty, so only the province is shown.
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            val construct = SpanUtils.with(tvName).append(item.province!!)
                    .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
            ssb = construct.create()
        } else if (TextUtils.isEmpty(item.district)) {
            val construct = SpanUtils.with(tvName)
                    .append(item.city!!)
                    .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
                    .append("·")
                    .append(item.province!!).setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
            ssb = construct.create()

        } else {

            // Both are present, so this gives District·City·Province, with each part colored on
            // its own.
            val construct = SpanUtils.with(tvName).append(item.district)
                    .setForegroundColor(if (item.district.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
                    .append("·")
                    .append(item.city!!)
                    .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
                    .append("·")
                    .append(item.province!!).setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
            ssb = construct.create()
        }

        tvName.text = ssb
    }


}
