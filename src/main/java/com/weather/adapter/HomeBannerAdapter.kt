/*
 * Supplies banner pages that each show one drawable: onBindView turns each data item into a
 * resource id and passes it to bindBannerImage, which sets it on the page's ImageView.
 */
package com.weather.adapter

import com.lq.weather.liuying.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner adapter that shows one image resource per page.
 */
class HomeBannerAdapter protected constructor() :
    BannerAdapter<Any, HomeBannerAdapter.BannerViewHolder>(null) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // Inflating against the parent without attaching gives the page layout params while
        // leaving attachment to the RecyclerView.
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_banner_image, parent, false)
        return BannerViewHolder(itemView)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: Any,
        position: Int,
        size: Int
    ) {
        // Each data item must be a Number holding a drawable resource id; any other type throws
        // ClassCastException here.
        val resId = (data as Number).toInt()
        bindBannerImage(holder, resId, position, size)
    }

    fun bindBannerImage(
        holder: BannerViewHolder,
        resId: Int,
        position: Int,
        size: Int
    ) {
        holder.imageView.setImageResource(resId)
    }

    /** ViewHolder for a single banner page. */
    class BannerViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, not on every bind.
         */
        val imageView: ImageView = view.findViewById(R.id.iv_banner)
    }
}
