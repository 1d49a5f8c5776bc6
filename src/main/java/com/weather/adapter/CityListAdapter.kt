package com.weather.adapter

import com.lq.weather.liuying.R
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syvanex.model.CityInfo2
import app.base.util.PinyinHelper
import java.util.HashMap

/**
 * Adapter for the city list with pinyin section indexing.
 *
 * Displays city names alongside their province, with section headers
 * derived from each city's pinyin.
 */
class CityListAdapter(val list: List<CityInfo2>) :
    BaseQuickAdapter<CityInfo2, BaseViewHolder>(R.layout.item_city_list, null) {

    /** Maps pinyin first-letter strings to their first occurrence index. */
    val pinyinIndex: HashMap<String?, Int?> = HashMap<String?, Int?>()

    /** Returns the list position for the given pinyin letter, or -1 if not found. */
    fun indexOfPinyin(pinyin: String?): Int {
        val index = pinyinIndex.get(pinyin) ?: return -1
        return index
    }

    override fun convert(holder: BaseViewHolder, item: CityInfo2) {
        val position = holder.getLayoutPosition()

        // The item at layout position 1 always shows the pinyin header
        if (position == 1) {
            holder.getView<TextView>(R.id.cat_title).setVisibility(View.VISIBLE)
            holder.getView<View>(R.id.cat_line).setVisibility(View.VISIBLE)
            holder.setText(
                R.id.cat_title,
                PinyinHelper.toPinyin(item.pinyin)
            )
        }

        // Show header when the pinyin letter changes from the previous item
        if (position >= 2) {
            val prevCity = list.get(position - 2)
            val prevPinyin = PinyinHelper.toPinyin(prevCity.pinyin)
            val currentPinyin = PinyinHelper.toPinyin(item.pinyin)

            if (!TextUtils.equals(currentPinyin, prevPinyin)) {
                holder.getView<TextView>(R.id.cat_title).setVisibility(View.VISIBLE)
                holder.getView<View>(R.id.cat_line).setVisibility(View.VISIBLE)
                holder.setText(R.id.cat_title, currentPinyin)
            } else {
                holder.getView<TextView>(R.id.cat_title).setVisibility(View.GONE)
                holder.getView<View>(R.id.cat_line).setVisibility(View.GONE)
            }
        }

        holder.setText(R.id.cat_name, item.city)

        // Only show province if it differs from the city name
        if (item.city != item.province) {
            holder.setVisible(R.id.title, true)
            holder.setText(R.id.title, item.province)
        } else {
            holder.setVisible(R.id.title, false)
        }
    }

    /** Populates the pinyin index by scanning for letter transitions. */
    fun buildPinyinIndex() {
        var i = 0
        val size = list.size
        while (i < size) {
            val itemPinyin = PinyinHelper.toPinyin(list.get(i).pinyin)
            val lastPinyin = if (i < 1) "" else PinyinHelper
                .toPinyin(list.get(i - 1).pinyin)
            if (!TextUtils.equals(itemPinyin, lastPinyin)) {
                pinyinIndex.put(itemPinyin, i)
            }
            i++
        }
    }
}
