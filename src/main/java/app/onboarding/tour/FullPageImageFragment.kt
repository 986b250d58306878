/*
 * Shows one onboarding page, a full-screen image with a heading, built from an OnboardingItem. The
 * item's two resource ids are kept in the fragment arguments. setItem writes them, the item getter
 * rebuilds the item from them, and onViewCreated reads that item to fill the inflated layout.
 * newInstance is the intended way to create a page.
 */
package app.onboarding.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.elvivik.support.loadResourceImageNoMemoryCache

import com.philips.ohc.sonicpro.R

import onboarding.OnboardingItem

class FullPageImageFragment : Fragment() {

    /**
     * The item is held in the arguments, so a fragment the system recreates keeps it. Without
     * them onViewCreated leaves the layout unfilled.
     */
    private val item: OnboardingItem?
        get() = arguments?.let { OnboardingItem(it.getInt("imageRes"), it.getInt("headingRes")) }

    /**
     * Passing null sets the arguments to null. The getter then returns null, and onViewCreated
     * leaves the views empty.
     */
    fun setItem(item: OnboardingItem?) {
        arguments = item?.let { Bundle().apply { putInt("imageRes", it.imageRes); putInt("headingRes", it.headingRes) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_full_page_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments exist but lack a key, Bundle.getInt returns 0. The resource lookups
        // below then receive 0 as the id.
        val itemSafe = item ?: return
        val imageView: ImageView = view.findViewById(R.id.fullScreenImage)
        imageView.loadResourceImageNoMemoryCache(requireContext(), itemSafe.imageRes)
        val heading: TextView = view.findViewById(R.id.heading)
        // The heading is loaded with getText, so any styling in the string resource is kept.
        heading.text = requireContext().getText(itemSafe.headingRes)
    }

    companion object {
        /**
         * Creates the fragment and stores the item in its arguments before the fragment is
         * attached.
         */
        fun newInstance(item: OnboardingItem): FullPageImageFragment {
            return FullPageImageFragment().also { it.setItem(item) }
        }
    }

}
