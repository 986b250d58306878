/*
 * Shows a web page in a WebView, with the URL, title and title-override flag passed as arguments
 * built by newInstance. On view creation it reads the arguments and sets up the toolbar. It then
 * enables JavaScript, automatic image loading and DOM storage, loads the URL and sends an exit
 * link tracking event. Finally it hides the toolbar when hosted by OnBoardingActivity. With
 * override on, the toolbar title is replaced by the page's own title whenever a page finishes
 * loading; otherwise setToolbarTitle shows the passed title. The binding is valid only between
 * bindView and unbindView.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import analytics7.ActionTracker
import app.databinding.FragmentDdwebAgrementBinding
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.payers.PayersBaseFragment
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.ohc.sonicpro.R

class InsuranceWebAgreementFragment : PayersBaseFragment() {
    /**
     * Throws if read before bindView or after unbindView, since _binding is null then.
     */
    private val binding: FragmentDdwebAgrementBinding get() = _binding!!

    private var pageTitle: String? = null
    private var overrideTitle: Boolean = false

    companion object {
        fun newInstance(
            url: String?,
            webViewTitle: String?,
            overrideTitle: Boolean
        ): InsuranceWebAgreementFragment {
            val fragment = InsuranceWebAgreementFragment()
            val args = Bundle()
            // These keys must match the ones read back in initUiOnViewCreated.
            args.putString("URL", url)
            args.putString("PAGE_NAME", webViewTitle)
            args.putBoolean("OVERRIDE_PAGE_TITLE", overrideTitle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ddweb_agrement
    }

    override fun getPageName(): String? {
        return null
    }

    override fun initUiOnViewCreated() {
        val bundle = arguments
        val url = bundle?.getString("URL")
        // Without arguments, pageTitle stays null and overrideTitle stays false.
        bundle?.apply {
            pageTitle = getString("PAGE_NAME")
            overrideTitle = getBoolean("OVERRIDE_PAGE_TITLE")
        }

        setupToolbar()
        val webSettings: WebSettings = binding.webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Runs for every finished page, including later navigation inside the WebView, so
                // the toolbar title follows the most recent page.
                if (isOverrideTitle() && view.title != null) {
                    this@InsuranceWebAgreementFragment.toolbarBinding?.hamburgerTitle?.text = (view.title)
                }
            }
        }
        // With a null URL, nothing is loaded and no tracking event is sent, but the toolbar is
        // still hidden.
        if (url != null) {
            binding.webview.loadUrl(url)
            var exitLinkName = ConnectedProductHelper.getExitLinkName(url, context)
            ActionTracker.track("sendData", "exitLinkName", exitLinkName)
        }
        hideToolBar()
    }

    private fun hideToolBar() {
        when (requireActivity()) {
            is OnBoardingActivity -> {
                // activityViewModels scopes the view model to the activity, so this toolbar flag
                // reaches OnBoardingActivity. Other hosts keep their toolbar.
                getOnBoardingViewModel(activityViewModels()).toolbarData.setValue(ToolbarData(showToolbar = false))
            }
        }
    }

    private fun getOnBoardingViewModel(viewModel: Lazy<OnBoardingViewModel>): OnBoardingViewModel {
        return viewModel.value
    }

    override fun onNavigateBack() {
        // Back is handed to the activity's dispatcher; when detached from an activity, nothing
        // happens.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun setToolbarTitle(textViewTitle: TextView) {
        // Shows the PAGE_NAME argument. onPageFinished overwrites it when override is on and the
        // page has a title.
        textViewTitle?.text=pageTitle
    }

    fun isOverrideTitle(): Boolean {
        return overrideTitle
    }

    // View binding
    private var _binding: FragmentDdwebAgrementBinding? = null

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        // Must run before initUiOnViewCreated, which reads binding.
        _binding = FragmentDdwebAgrementBinding.bind(rootView)
    }

    override fun unbindView() {
        super.unbindView()
        _binding = null
    }
}
