/*
 * Hosts the help and support screen and hands control to a consumer care library once the view is
 * set up. handleControlToCoCo builds a hardcoded CTN product selection for the care catalogue and
 * B2C sector and passes it, with this fragment as listener, to the library. It then either opens a
 * live chat URL when the stored country is CN or launches consumer care through the fragment
 * launcher. The fragment answers the library's menu and relogin callbacks with false, opens URLs
 * only after setup, and unregisters itself on destroy.
 */
package com.philips.cdp.ohc.tuscany.coco.consumercare

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.philips.cdp.digitalcare.DigitalCareConfigManager
import com.philips.cdp.digitalcare.listeners.CcListener
import com.philips.cdp.digitalcare.productselectiontype.HardcodedProductList
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoBaseFragment
import com.philips.cdp.ohc.tuscany.coco.plf.PlfConsumerCare
import com.philips.cdp.ohc.tuscany.coco.plf.PlfConsumerCareImpl
import com.philips.cdp.ohc.tuscany.openUrlWithServiceId
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.prxclient.PrxConstants
import com.philips.ohc.sonicpro.R
import app.urls.UrlData
import dependencies.AppDependencies
import org.koin.android.ext.android.get

class DigitalCareHostFragment : CoCoBaseFragment(), CcListener {
    /**
     * Both helpers are fetched from Koin on first access, not at construction.
     */
    private val productConfig: ProductConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }
    private val sharedPreferencesHelper: SharedPreferencesHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private var plfConsumerCare: PlfConsumerCare? = null

    override fun getDefaultTitle(): Int {
        return R.string.HELP_AND_SUPPORT
    }

    /**
     * ctnList is computed at hand-off, so it reflects the preferences current at that moment.
     */
    override fun handleControlToCoCo(root: View, savedInstanceState: Bundle?) {
        root.setBackgroundResource(R.color.white)
        invokeDigitalCareLibrary(ctnList)
    }

    /**
     * Recomputed on every access; it yields a one-element array with the CTN list for the current
     * country, or an empty one when no handle is onboarded (the lookup then gives no CTN).
     */
    private val ctnList: Array<String>
        get() {
            val digitalCarePresenter = DigitalCarePresenter(sharedPreferencesHelper, productConfig)
            return listOfNotNull(digitalCarePresenter.getCTNListByCountry(false)).toTypedArray()
        }

    override fun onDestroy() {
        super.onDestroy()
        DigitalCareConfigManager.getInstance().unRegisterCcListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val fragmentList: List<Fragment>? =
            activity?.supportFragmentManager?.fragments
        // Only the first DialogFragment in the activity's fragment list is dismissed; any others
        // stay, and with no activity nothing is dismissed.
        var dailog: Fragment? = null
        if (fragmentList != null) {
            for (fragment in fragmentList) {
                if (fragment is DialogFragment) {
                    dailog = fragment
                    break
                }
            }
        }
        if (dailog != null) {
            (dailog as DialogFragment).dismiss()
        }
    }

    private fun getProductSelection(ctnList: Array<String>): ProductModelSelectionType {
        // An empty CTN array still produces a selection; only the catalogue and sector are fixed
        // here.
        val selectionType: ProductModelSelectionType = HardcodedProductList(ctnList)
        selectionType.setCatalog(PrxConstants.Catalog.CARE)
        selectionType.setSector(PrxConstants.Sector.B2C)
        return selectionType
    }

    override fun canPopUpFragment(): Boolean {
        val backStackCount: Int = parentFragmentManager.backStackEntryCount
        logI(
            "DigitalCareFragment",
            "handleBackPress called " + backStackCount + "/" + initFragmentBackStackEntryCount
        )
        // True when no entries were pushed since this fragment started: 3 entries now and 3 at
        // start gives 0, which allows popping, while 4 gives 1 and returns false.
        return backStackCount - initFragmentBackStackEntryCount <= 0
    }

    private fun initLiveChatURl() {
        val queryString = "https://chat.livechat.example/webapp/index.html?app_openid=YOUR_APP_OPENID&token="
        openUrlWithServiceId("cc.livechaturl", queryString = queryString)
    }

    private fun invokeDigitalCareLibrary(ctnList: Array<String>) {
        // The instance is kept in plfConsumerCare, whose non-null value later gates showUrl.
        plfConsumerCare = PlfConsumerCareImpl.getInstance(requireContext(), AppDependencies.getAppInfra())
            .apply {
                this.initInputLauncher(getProductSelection(ctnList), this@DigitalCareHostFragment)
            }

        // In China consumer care is never launched; the live chat URL is opened through the
        // service id instead.
        if (isCountryChina()) {
            initLiveChatURl()
        } else {
            plfConsumerCare?.launchConsumerCare(fragmentLauncher)
        }
    }

    // Ignored until the consumer care library has been set up
    override fun showUrl(urlData: UrlData) {
        plfConsumerCare?.let { ConnectedProductHelper.openUrl(context, urlData.url) }
    }

    override fun onSocialProviderItemClicked(s: String): Boolean {
        return false
    }

    override fun onProductMenuItemClicked(s: String): Boolean {
        return false
    }

    override fun onMainMenuItemClicked(s: String): Boolean {
        return false
    }

    override fun checkForReLogin(): Boolean {
        return false
    }

    /**
     * Compares ignoring case, so a stored "cn" also counts; it reads the preference instance
     * directly rather than the injected helper.
     */
    private fun isCountryChina() =
        "CN".equals(SharedPreferencesHelper.getInstance(requireContext()).generalPreference.countryCode, true)


    companion object {
        private val TAG: String = DigitalCareHostFragment::class.java.simpleName
    }
}
