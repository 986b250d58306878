/*
 * Hosts the consent screen. It sets up a title bar, places the fragment returned by
 * CswLauncher().startConsentFlow into consent_container, queues the privacy notice through
 * InputState, and listens for consent changes so it can open an opt-in link. Consents are enabled
 * through the view model while the view exists, then disabled and the listener cleared in
 * onDestroyView. Links open as BrowserDialogFragment through HomeNavigation. Back presses pop the
 * child stack first and leave the screen once that stack is empty.
 */
package com.philips.cdp.ohc.tuscany.gdpr

import android.view.View
import androidx.fragment.app.Fragment
import appstate.InputState
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.consent4.ConsentListener
import app.consent4.ConsentListenerHolder
import app.databinding.LayoutConsentBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.urls.UrlData

class GdprFragment : OpenUrlFragment() {
    private val consentBaseViewModel: ConsentViewModel by viewModel()
    private val homeNavigation by inject<HomeNavigation>()
    /**
     * Set in bindView and cleared in unbindView; getBinding throws if it is used outside that
     * span.
     */
    private var binding: LayoutConsentBinding? = null

    override fun getPageName(): Nothing? = null

    override fun bindView(rootView: View) {
        binding = LayoutConsentBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun getLayoutId() = R.layout.layout_consent


    /**
     * setupToolbar needs the binding, so this runs after bindView; acceptConsent runs last, after
     * the listener is registered.
     */
    override fun initUiOnViewCreated() {

            setupToolbar()
            showConsentCentre()
            postPrivacyNoticeOpen()
            registerConsentListener()
        consentBaseViewModel.acceptConsent()
    }

    // Opens the opt-in link when any of the changed consents is a marketing consent
    private fun registerConsentListener() {
        ConsentListenerHolder.listener = ConsentListener { consnetList, optInUrl ->
            if (consnetList.intersect(Consent.MARKETING.types.toSet()).isNotEmpty()) {
                openOptInLink(optInUrl)
            }
        }
    }

    private fun showConsentCentre() {
        val myAccountPermissionHolder = CswLauncher().startConsentFlow(activity)
        addConsentFragment(myAccountPermissionHolder)
    }

    private fun postPrivacyNoticeOpen() {
        InputState.getInstance().post { openPrivacyNotice() }
    }

    /**
     * A null link opens nothing.
     */
    private fun openOptInLink(optInLink: String?) {
        optInLink?.let {
            homeNavigation.openFragment(BrowserDialogFragment.newInstance(it, R.string.GDPR_SETTINGS_TITLE))
        }
    }

    private fun openPrivacyNotice() {
        openUrlWithServiceId("privacy.notice", R.string.ABT_PRIVACY_NOTICE)
    }

    override fun showUrl(urlData: UrlData) {
        homeNavigation.openFragment(BrowserDialogFragment.newInstance(urlData.url, urlData.titleStrId))
    }

    private fun addConsentFragment(currentFragment: Fragment) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Because of replace with a fixed tag, a repeat call swaps out the existing child instead
        // of stacking it. With no addToBackStack, this entry is not on the child back stack.
        transaction.replace(R.id.consent_container, currentFragment, "PermissionLoadFragment")
        transaction.commit()
    }

    /**
     * Always consumes the press. For example, with one child entry the pop leaves zero, so the
     * parent stack pops too; with no child entries the child pop does nothing and the parent still
     * pops.
     */
    override fun onBackPressed(): Boolean {
        childFragmentManager.popBackStackImmediate()
        if (childFragmentManager.backStackEntryCount == 0) {
            parentFragmentManager.popBackStackImmediate()
        }
        return true
    }

    /**
     * Clearing the holder stops the listener from opening links after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        consentBaseViewModel.rejectConsent()
        ConsentListenerHolder.listener = null
    }

    private fun setupToolbar() {
        val titleBinding = getBinding().titleBar
        titleBinding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        titleBinding.title.setText(R.string.GDPR_SETTINGS_TITLE)
    }

    private fun getBinding() = binding!!

    companion object
}
