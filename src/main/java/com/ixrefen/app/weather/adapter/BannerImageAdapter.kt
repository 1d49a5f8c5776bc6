/*
 * Shows a banner whose items are Int drawable resource ids. onCreateHolder inflates
 * item_banner_image into a holder, and onBindView passes each id through bindImage, which sets it
 * on that holder's ImageView.
 */
package com.ixrefen.app.weather.adapter

import com.lq.weather.liuying.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter protected constructor() :
    BannerAdapter<Int, BannerImageAdapter.BannerViewHolder>(null) {
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view lookup happens once per holder, so rebinding the holder does not search the
         * layout again.
         */
        val imageView: ImageView = view.findViewById(R.id.iv_banner)
    }

    override fun onBindView(holder: BannerViewHolder, data: Int, position: Int, size: Int) {
        bindImage(holder, data, position, size)
    }

    fun bindImage(holder: BannerViewHolder, imageRes: Int, position: Int, size: Int) {
        holder.imageView.setImageResource(imageRes)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // Passing false leaves attaching the inflated view to the banner's RecyclerView.
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_banner_image, parent, false)
        return BannerViewHolder(view)
    }
}
