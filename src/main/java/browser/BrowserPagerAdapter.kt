package browser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class BrowserPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private var items: ArrayList<BrowserModel>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * The pages made here, by page index; the capacity is a hint only. Pages the pager restores from
     * saved state are not made here.
     */
    private val fragments: HashMap<Int, BrowserFragment> = HashMap<Int, BrowserFragment>(items.size)

    override fun createFragment(position: Int): Fragment {
        // Kept by page index, in place of one made earlier for that page, so
        // getBrowserFragment(position) returns the fragment made for that page.
        fragments[position] = BrowserFragment.newInstance(items[position].serviceID)
        return fragments.getValue(position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A page the pager restored is found by the tag it gives its pages ("f" and the item id, here
     * the position). Valid only for pages already created or restored; otherwise the cast throws.
     */
    fun getBrowserFragment(position: Int): BrowserFragment {
        return fragments[position] ?: fragmentManager.findFragmentByTag("f$position") as BrowserFragment
    }
}
