/*
 * Shows an onboarding choice screen. Tapping the connected-product layout navigates to
 * onBoardingPath. A non-owner text view is hidden or shown according to the view model's live
 * data, and tapping it opens a URL by a fixed service id. The binding is set in bindView and
 * cleared in unbindView.
 */
package app.onboarding.selection

import android.view.View
import app.elvivik.support.OnboardingNavUtils
import app.elvivik.support.setInvisible
import app.databinding.ProductSetupBinding
import app.urls.UrlData
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

open class OnboardingSelectionFragment : OnBoardingBaseFragment() {
    override fun getPageName(): String
        = "Selection Screen"
    override fun getLayoutId(): Int
        = R.layout.fragment_pathselector

    /**
     * It is open so a subclass can send the same click to a different path.
     */
    open val onBoardingPath: OnBoardingPath
        get() = OnBoardingPath.DEVICE_CONNECTION

    private val viewModel: OnboardingViewModel by viewModel()
    private var binding: ProductSetupBinding? = null
    /**
     * This throws if it is read before bindView or after unbindView.
     */
    private val requireBinding: ProductSetupBinding
        get() = binding!!

    override fun bindView(rootView: View) {
        binding = ProductSetupBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        requireBinding.connectedProductLayout.setOnClickListener { onDeviceConnectionClick() }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, before the
        // binding is cleared.
        viewModel.nonLoginCountryLiveData.observe(viewLifecycleOwner) { onNonLoginCountryChanged(it) }
        requireBinding.nonOwnerTextView.setOnClickListener { onPrivacyLinkClicked() }
    }

    override fun unbindView() {
        binding = null
    }

    override fun showUrl(urlData: UrlData) {
        OnboardingNavUtils.showMessage(context, urlData.url)
    }

    private fun onDeviceConnectionClick() {
        navigateTo(onBoardingPath)
    }

    /**
     * A null value is ignored, so the view keeps its current visibility.
     */
    private fun onNonLoginCountryChanged(isHidden: Boolean?) {
        isHidden?.let { updateNonOwnerVisibility(isHidden) }
    }

    private fun updateNonOwnerVisibility(isNonLoginCountry: Boolean) {
        // True means a non-login country, so the non-owner link is hidden there.
        if (isNonLoginCountry) {
            requireBinding.nonOwnerTextView.setInvisible()
        } else {
            requireBinding.nonOwnerTextView.visibility = View.VISIBLE
        }
    }

    private fun onPrivacyLinkClicked() {
        openUrlWithServiceId("Shanghai")
    }
}
