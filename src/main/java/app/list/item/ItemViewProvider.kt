package app.list.item

import android.view.View
import android.view.ViewGroup
import app.ui.ViewInflater
import app.ui.adapter.BaseItemViewProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.weather.liuying.R

class ItemViewProvider : BaseItemViewProvider() {
    override fun getTitleView(holder: BaseViewHolder): View = holder.getView(R.id.item_title)
    override fun getDateView(holder: BaseViewHolder): View = holder.getView(R.id.item_date)
    override fun getContentView(holder: BaseViewHolder): View = holder.getView(R.id.item_content)
    override fun getDeleteView(holder: BaseViewHolder): View = holder.getView(R.id.btn_ok)
    override fun createView(parent: ViewGroup): View = ViewInflater.inflate(parent, R.layout.app_list_item)
}
