/*
 * Feeds a ViewPager2 from a list of (label resource, fragment class) pairs, building each page's
 * fragment by reflection from its class.
 */
package com.philips.cdp.ohc.tuscany.regular_use

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ProgressPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle, private var pages: ArrayList<Pair<Int, Class<*>>>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int): Fragment {
        // Each class must be a Fragment with a no-argument constructor, or this throws.
        return pages[position].second.getDeclaredConstructor().newInstance() as Fragment
    }
}
