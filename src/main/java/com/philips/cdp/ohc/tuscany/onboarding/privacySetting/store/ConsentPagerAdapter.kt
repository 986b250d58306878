/*
 * Supplies one fragment per consent screen to a ViewPager2. It picks the fragment type from the
 * screen data and gives each fragment its model and the host's accept and reject callbacks.
 * Screens with consentUIData get PrivacyPolicyViewPagerFragment, and all others go through
 * createFragmentForModel. The item list is fixed at construction and exposed through getItems, so
 * the host can tell when it has reached the last page.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentFragment
import consent.screens.ConsentScreensData
import consent.ui.ReconsentFragment

class ConsentPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val items: List<ConsentScreensData>,
    private val onConsentAccepted: (ConsentScreensData) -> Unit,
    private val onConsentRejected: (ConsentScreensData) -> Unit,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * ReconsentFragment is chosen only when dynamicConsentUIData is non-null and isPendingConsent
     * is true. A null dynamic entry, or one that is not pending, gives PayersConsentFragment.
     */
    private fun createFragmentForModel(consentUIModel: ConsentScreensData): PayersConsentFragment {
        val reconsent = consentUIModel.dynamicConsentUIData
        return if (reconsent != null && reconsent.isPendingConsent) {
            ReconsentFragment()
        } else {
            PayersConsentFragment()
        }
    }

    /**
     * consentUIData takes precedence over dynamicConsentUIData. A screen with both set always gets
     * PrivacyPolicyViewPagerFragment.
     */
    override fun createFragment(position: Int): Fragment = items[position].let {
        val fragment: PrivacyPolicyViewPagerFragment = if(it.consentUIData != null) {
            PrivacyPolicyViewPagerFragment()
        } else {
            createFragmentForModel(it)
        }
        fragment.apply {
            consentModel = items[position]
            setConsentCallbacks(this@ConsentPagerAdapter.onConsentAccepted, this@ConsentPagerAdapter.onConsentRejected)
        }
    }

    override fun getItemCount(): Int = items.size

    fun getItems() = items
}
