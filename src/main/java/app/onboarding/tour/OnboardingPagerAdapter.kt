/*
 * Feeds the onboarding items to a ViewPager2 through FragmentStateAdapter. The page count follows
 * the list size, and each position gets a new FullPageImageFragment built from the item at that
 * index.
 */
package app.onboarding.tour

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import onboarding.OnboardingItem

import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentAdapterBase

class OnboardingPagerAdapter(
    fragmentManager: FragmentManager,
    private var items: ArrayList<OnboardingItem>,
    lifecycle: Lifecycle,
) : FragmentAdapterBase(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): FullPageImageFragment =
        FullPageImageFragment.newInstance(items[position])

}
