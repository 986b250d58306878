/*
 * Feeds ViewPager2 one fragment per bottom navigation item, so page n is built from items[n] and
 * the page count is the list size.
 */
package com.philips.cdp.ohc.tuscany.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class BottomNavPagerAdapter(
    fragmentManager: FragmentManager,
    private val items: ArrayList<BottomNavItems>,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = items.size

    // Placeholder items get an empty fragment; others instantiate their fragment class reflectively
    override fun createFragment(position: Int): Fragment =
        if (items[position].isFullscreen) Fragment() else items[position].classname.getDeclaredConstructor()
            .newInstance() as Fragment
}
