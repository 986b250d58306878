/*
 * Feeds a ViewPager2 from a list of fragment classes, building a new instance for each page
 * through reflection on the class's no-argument constructor. The class at each position decides
 * which fragment appears there.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

class FragmentClassPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private var items: ArrayList<Class<*>>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment {
        // The position indexes items directly, so the page order is the list order.
        val clazz = items[position]
        // Assumes fragments have a no-arg constructor
        return clazz.getDeclaredConstructor().newInstance() as Fragment
    }
}
