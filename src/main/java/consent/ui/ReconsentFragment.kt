/*
 * Shows a re-consent screen whose texts and image come from the Contentful model inside
 * consentModel. bindView stores the generated binding for the inflated root, and unbindView clears
 * it. populateConsentView reads through viewBinding, so it throws if called before bindView or
 * after unbindView. Inside HomeActivity, navigation goes through the injected HomeNavigation;
 * elsewhere it goes to the base class.
 */
package consent.ui

import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.ReconsentScreenBinding
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentFragment
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject

class ReconsentFragment : PayersConsentFragment() {

    /**
     * Holds the binding only between bindView and unbindView; it is null outside that span.
     */
    private var binding: ReconsentScreenBinding? = null

    private val viewBinding: ReconsentScreenBinding
        get() = binding!!

    override fun showFragment(fragment: Fragment) {
        when (requireActivity()) {
            is HomeActivity -> {
                val homeNavigation: HomeNavigation by inject()
                homeNavigation.showFragment(fragment)
            }
            else -> super.showFragment(fragment)
        }
    }

    override fun bindView(rootView: View) {
        binding = ReconsentScreenBinding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.payers_reconsent_layout
    }

    override fun unbindView() {
        binding = null
    }

    override fun populateConsentView() {
        val data = consentModel.dynamicConsentUIData?.contentFulModel

        viewBinding.apply {
            // This return leaves populateConsentView entirely, not just apply, so no view is bound
            // when the Contentful model is absent.
            if (data == null) return

            ContentfulBinder.bindText(data.title, reconsentTitle)
            ContentfulBinder.bindText(data.description1, reconsentDesc1)
            ContentfulBinder.bindText(data.description2, reconsentDesc2)
            ContentfulBinder.bindText(data.whatDoesThisMean, whatDoesThisMeanLabel)
            ContentfulBinder.bindText(data.rejectConsent, rejectConsentLabel)
            ContentfulBinder.bindText(data.acceptConsent, acceptConsentButton)

            // bindMedia needs a Context, so the image is bound only while the fragment has one.
            context?.let { ContentfulBinder.bindMedia(it, data.image, reconsentImage) }
        }
    }

}
