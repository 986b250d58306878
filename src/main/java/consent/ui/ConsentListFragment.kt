/*
 * Adapts the consent store screen to a list supplied from outside. consentModel must be assigned
 * before the base class asks for the list, or the lateinit read throws. Inside HomeActivity,
 * navigation goes through the injected HomeNavigation. Toolbar updates are a no-op here. Once
 * every consent is accepted, the screen dispatches a back press.
 */
package consent.ui

import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.ConsentStoreFragment
import consent.screens.ConsentScreensData
import org.koin.android.ext.android.inject

class ConsentListFragment: ConsentStoreFragment() {

    lateinit var consentModel: List<ConsentScreensData>

    /**
     * Outside HomeActivity, the addToBackStack argument is ignored and true is always passed to
     * the base class.
     */
    override fun openFragment(fragment: Fragment, addToBackStack: Boolean) {
        when (requireActivity()) {
            is HomeActivity -> {
                val homeNavigation: HomeNavigation by inject()
                homeNavigation.showFragment(fragment)
            }
            else -> super.openFragment(fragment, true)
        }
    }

    override fun updateToolbarData() {
    }

    override fun initUiOnViewCreated() {
        // The root padding is zeroed before the base class runs its own view setup.
        getBinding().root.setPaddingRelative(0, 0, 0, 0)
        super.initUiOnViewCreated()
     }

    override fun getConsentList(): List<ConsentScreensData> {
        return consentModel
    }

    override fun getPageName(): Nothing? {
        return null
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onAllConsentsAccepted() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
