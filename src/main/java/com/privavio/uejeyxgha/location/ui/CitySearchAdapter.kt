package com.privavio.uejeyxgha.location.ui

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R
import com.textstyle.span.SpanTextBuilder
import com.syvanex.model.CityInfo2

class CitySearchAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<CityInfo2, BaseViewHolder>(layoutResId) {
    var searchText = ""

    override fun convert(holder: BaseViewHolder, item: CityInfo2) {
        var ssb = SpannableStringBuilder()
        val tvName: TextView = holder.getView(R.id.tv_searchCity)
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            val construct = SpanTextBuilder.from(tvName).append(item.province!!)
                    .setColor(if (item.province!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
            ssb = construct.build()
        } else if (TextUtils.isEmpty(item.district)) {
            val construct = SpanTextBuilder.from(tvName)
                    .append(item.city!!)
                    .setColor(if (item.city!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
                    .append("·")
                    .append(item.province!!).setColor(if (item.province!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
            ssb = construct.build()

        } else {

            val construct = SpanTextBuilder.from(tvName).append(item.district)
                    .setColor(if (item.district.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
                    .append("·")
                    .append(item.city!!)
                    .setColor(if (item.city!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
                    .append("·")
                    .append(item.province!!).setColor(if (item.province!!.contains(searchText)) Color.parseColor("#3E92FF") else Color.BLACK)
            ssb = construct.build()
        }

        tvName.text = ssb
    }


}
