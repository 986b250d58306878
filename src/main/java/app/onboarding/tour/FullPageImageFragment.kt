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
     * The item is held only in this field, not in the arguments. A fragment the system recreates
     * has none, and onViewCreated then leaves the layout unfilled.
     */
    private var item: OnboardingItem? = null

    fun setItem(item: OnboardingItem?) {
        this.item = item
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_full_page_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val itemSafe = item ?: return
        val imageView: ImageView = view.findViewById(R.id.fullScreenImage)
        imageView.loadResourceImageNoMemoryCache(requireContext(), itemSafe.imageRes)
        val heading: TextView = view.findViewById(R.id.heading)
        heading.text = requireContext().getText(itemSafe.headingRes)
    }

    companion object {
        fun newInstance(item: OnboardingItem): FullPageImageFragment {
            return FullPageImageFragment().also { it.setItem(item) }
        }
    }

}
