/*
 * Shows the dustbin screen: a flexbox list of items loaded from DustbinRepository, plus a tip, an
 * add hint and up to nine numbered images whose visibility follows the integer stored under
 * "dustbinCount" in CacheManager. initData builds the list, wires the two image buttons and draws
 * the first state. updateDustbinViews is the one place that reloads the adapter and re-applies
 * visibility; it is internal, and the dialogs launched here receive this fragment. A CacheManager
 * boolean, "dustbin_native", is set by initData and consumed by onResume, so the outer frame is
 * padded once per initData run rather than on every resume.
 */
package com.app.module.dustbin

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ActivityStyler
import app.base.util.CacheManager
import app.base.util.ClickBinder
import app.system.util.applyStatusBarPadding
import app.system.util.runWhenVisible
import app.ui.dialog2.DustbinRepository
import com.google.android.flexbox.FlexboxLayoutManager
import com.lq.weather.liuying.R
import com.privavio.uejeyxgha.zgywyc.BaseFragment

/**
 * initView and clearViews are empty, so all setup happens in initData and every later change goes
 * through updateDustbinViews.
 */
class DustbinFragment : BaseFragment() {
    /**
     * Stays null until initData creates it, and refreshAdapter reaches it only through a safe
     * call, so a refresh before initData leaves the list untouched.
     */
    var adapter: PaperBallAdapter? = null

    /**
     * Every findViewById lookup below expects an id defined in this layout; requireView throws if
     * the fragment has no view at that moment.
     */
    override fun getLayoutId() = R.layout.fragment_dustbin

    override fun initView() {
    }

    /**
     * Applies the outer-frame padding only when the "dustbin_native" flag is true, so resuming
     * again later does nothing extra.
     */
    override fun onResume() {
        super.onResume()
        // getBoolean is checked first and the flag is cleared before the padding call, so a later
        // onResume skips the block until initData sets the flag again.
        if (CacheManager.getBoolean("dustbin_native")) {
            CacheManager.putValue("dustbin_native", false)
            // Pads fy_dustbin, the outer frame, while initData pads rl_top, the top bar, through
            // ActivityStyler; the two helpers act on different views.
            requireActivity().applyStatusBarPadding(requireView().findViewById<FrameLayout>(R.id.fy_dustbin))
        }
    }

    override fun initData() {
        // Raises the flag that onResume reads, so the next resume applies the frame padding once
        // and then clears the flag.
        CacheManager.putValue("dustbin_native", true)
        ActivityStyler.setStatusBarPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        ActivityStyler.setLightStatusBar(requireActivity(), false)
        // FlexboxLayoutManager wraps items into rows as the width allows, instead of placing them
        // in a single column or row.
        requireView().findViewById<RecyclerView>(R.id.rv_dustbin).layoutManager =
            FlexboxLayoutManager(requireActivity())
        // The adapter is created and attached before updateDustbinViews runs, because
        // refreshAdapter is the first thing that method does and needs a target to fill.
        adapter = PaperBallAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_dustbin).adapter = adapter
        // Draws the first state from the stored count; with no "dustbinCount" saved yet, the
        // default of 0 selects the empty layout.
        updateDustbinViews()

        // Both buttons are bound through ClickBinder.bindClick with a ClickAction object rather
        // than a plain click listener.
        val ivAdd = requireView().findViewById<ImageView>(R.id.iv_add)
        ClickBinder.bindClick(ivAdd, object : ClickBinder.ClickAction {
            override fun onClick() {
                // The dialog object is handed to runWhenVisible rather than shown here, and it
                // receives this fragment as its argument.
                requireActivity().runWhenVisible(ShowAddPaperDialog(this@DustbinFragment))
            }
        })

        // iv_center opens the clear confirmation, while iv_add opens the add dialog; the two
        // handlers have the same shape.
        val ivCenter = requireView().findViewById<ImageView>(R.id.iv_center)
        ClickBinder.bindClick(ivCenter, object : ClickBinder.ClickAction {
            override fun onClick() {
                // Like the add button, this passes the fragment to ClearDustbinCheck and defers it
                // through runWhenVisible on the host activity.
                requireActivity().runWhenVisible(ClearDustbinCheck(this@DustbinFragment))
            }
        })
    }

    override fun clearViews() {
    }

    /**
     * Rebuilds the screen in two steps: it reloads the list from DustbinRepository, then sets
     * visibility from the CacheManager count. The list contents and the count come from separate
     * stores, so the caller must have updated both for them to agree.
     */
    internal fun updateDustbinViews() {
        refreshAdapter()
        // A missing key reads as 0, so zero and any negative count take the empty branch; any
        // value of 1 or more takes the when below.
        if (CacheManager.getInt("dustbinCount", 0) > 0) {
            // One paper ball image per item, at most nine
            when (CacheManager.getInt("dustbinCount", 0)) {
                // Example: with a count of 1, tv_clear and tv_add_tip are hidden, tv_tip and
                // rv_dustbin are shown, and img1 is made visible. Each higher case repeats these
                // four lines and shows one more image, so a count of 4 shows img1 through img4.
                1 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                }

                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                }

                3 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                }

                4 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img4).visibility = View.VISIBLE
                }

                5 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img5).visibility = View.VISIBLE
                }

                6 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img6).visibility = View.VISIBLE
                }

                7 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img7).visibility = View.VISIBLE
                }

                8 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img7).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img8).visibility = View.VISIBLE
                }

                // Nine is the largest count with its own case; it shows img1 through img9.
                9 -> {
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img7).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img8).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img9).visibility = View.VISIBLE
                }

                else -> {
                    // Any count above nine, for example 12, lands here and shows the same nine
                    // images as a count of 9, because no view exists beyond img9.
                    requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img7).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img8).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img9).visibility = View.VISIBLE
                }
            }
        } else {
            // In the empty state the add hint is the only text shown. tv_tip, the list and all
            // nine images are hidden, and tv_clear stays hidden here as it does in every branch.
            requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_tip).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_tip).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_dustbin).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img5).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img6).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img7).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img8).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img9).visibility = View.GONE
        }
    }

    /**
     * Public entry point that replaces the adapter's data with a fresh
     * DustbinRepository.loadItems() result; updateDustbinViews calls it first.
     */
    fun refreshAdapter() {
        // The safe call makes this a no-op while the adapter is still null, that is, before
        // initData has run.
        adapter?.setList(DustbinRepository.loadItems())
    }
}
