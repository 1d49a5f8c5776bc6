/*
 * Serves a fixed list of fragments to ViewPager2 by position. The item count is the list size, and
 * each position returns the fragment stored at that index.
 */
package com.privavio.uejeyxgha.location.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter : FragmentStateAdapter {
    var fragments: List<androidx.fragment.app.Fragment> = java.util.ArrayList()

    constructor(ac : androidx.fragment.app.FragmentActivity,
                fm: FragmentManager,
                fragmentList: List<androidx.fragment.app.Fragment>
    ) : super(ac) {
        fragments = fragmentList
    }

    /**
     * The position must lie within 0 until fragments.size, or the list lookup throws.
     */
    override fun createFragment(position: Int): androidx.fragment.app.Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
