/*
 * Supplies one VideoFragment per entry of titles and passes the same isVideo flag to every page.
 * In RTL layouts, position p takes entry size-1-p from each array, so reading the positions from
 * last to first gives the entries in order.
 */
package dfu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

// Behavior 1: only the current fragment is resumed
class DfuPagerAdapter(
    fm: FragmentManager,
    private val titles: Array<String>,
    private val descriptions: Array<String>,
    private val videoResIds: IntArray,
    private val isRtlLayout: Boolean,
    private val isVideo: Boolean
) : FragmentStatePagerAdapter(fm, 1) {

    /**
     * Only titles sets the count, so descriptions and videoResIds need at least as many entries.
     */
    override fun getCount(): Int = titles.size

    private fun createFragment(position: Int): Fragment {
        // Each array is mirrored by its own size, so entries line up across the arrays only when
        // all three have the same length.
        return if (isRtlLayout) {
            VideoFragment.newInstance(
                titles[titles.size - position - 1],
                descriptions[descriptions.size - position - 1],
                videoResIds[videoResIds.size - position - 1],isVideo
            )
        } else {
            VideoFragment.newInstance(titles[position], descriptions[position], videoResIds[position],isVideo)
        }
    }

    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }
}
