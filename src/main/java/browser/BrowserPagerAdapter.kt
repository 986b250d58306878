package browser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class BrowserPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private var items: ArrayList<BrowserModel>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * The capacity is a hint only; the list starts empty and fills as pages are created.
     */
    private val fragments: ArrayList<BrowserFragment> = ArrayList<BrowserFragment>(items.size)

    override fun createFragment(position: Int): Fragment {
        // Inserts at the page index, so getBrowserFragment(position) returns the fragment made for
        // that page.
        fragments.add(position, BrowserFragment.newInstance(items[position].serviceID))
        return fragments[position]
    }

    override fun getItemCount(): Int = items.size

    /**
     * Valid only for positions already created; otherwise the index is out of range.
     */
    fun getBrowserFragment(position: Int): BrowserFragment {
        return fragments[position]
    }
}
