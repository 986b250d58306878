/*
 * Opens the MEC shopping flow inside a CoCo fragment, either for one product or for a category of
 * products. When the view is created, it puts the brushing session into a no-brushing state and
 * records the page name through PlfMecViewModel. It then builds PlfMECImpl and launches it with a
 * CTN list and a landing view that are both chosen from the arguments. The categoryNumber argument
 * drives both choices: -1 selects the product-details view with the single CTN argument, and any
 * other value selects the categorized list with that category's products from ProductConfig.
 * onDestroy hands the session back to standby or brushing.
 */
package com.philips.cdp.ohc.tuscany.coco.inapppurchase

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoBaseFragment
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.PlfMECImpl
import com.philips.ohc.sonicpro.R
import com.philips.platform.mec.integration.MECFlowConfigurator
import dependencies.AppDependencies
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlfMecFragment : CoCoBaseFragment() {
    private val plfMecViewModel: PlfMecViewModel by viewModel()
    private val coCoManager: CoCoManager by inject()
    private val productConfig: ProductConfig by inject()
    private lateinit var plfMECImpl: PlfMECImpl

    companion object {
        const val CATEGORY_NUMBER = "categoryNumber"
        const val CTN = "ctn"
    }

    override fun getDefaultTitle() = R.string.PROD_SHOP

    override fun getPageName(): String? = null

    override fun handleControlToCoCo(rootLayout: View?, args: Bundle?) {
        rootLayout?.setBackgroundResource(R.color.white)
    }

    override fun initUiOnViewCreated() {
        // If checkForReLogin reports true, all setup is skipped, so the session state is left
        // unchanged and no MEC flow is launched.
        if (checkForReLogin()) return
        super.initUiOnViewCreated()
        plfMecViewModel.setNoBrushingState()
        plfMecViewModel.setPreviousPageName()
        // initPlfMEC must run before launchPlfMEC, because launchPlfMEC reads the lateinit
        // plfMECImpl.
        initPlfMEC()
        launchPlfMEC()
    }

    private fun getLandingViewForPlfMEC(categoryNumber: Int): MECFlowConfigurator.MECLandingView {
        return if (categoryNumber == -1) {
            MECFlowConfigurator.MECLandingView.MEC_PRODUCT_DETAILS_VIEW
        } else {
            MECFlowConfigurator.MECLandingView.MEC_CATEGORIZED_PRODUCT_LIST_VIEW
        }
    }

    private fun initPlfMEC() {
        plfMECImpl = PlfMECImpl.getInstance(requireContext(), coCoManager.plfPim.getUserDataInterface(), AppDependencies.getAppInfra())
    }

    /**
     * Launch MEC for categories or specific product
     */
    private fun launchPlfMEC() {
        val categoryNumber = requireArguments().getInt(CATEGORY_NUMBER)
        plfMECImpl.launchMec(getCtns(), fragmentLauncher, getLandingViewForPlfMEC(categoryNumber))
    }

    /**
     * This method returns a list of ctns.
     * List will have multiple ctns in case of category and only one ctn in case of specific product
     *
     */
    fun getCtns(): ArrayList<String> {
        // A missing categoryNumber reads as 0, so it is treated as a category rather than a single
        // product; when it is -1, the CTN argument must be present.
        val categoryNumber = requireArguments().getInt(CATEGORY_NUMBER)
        return if (categoryNumber == -1) {
            val ctn = requireArguments().getString(CTN)
            arrayListOf(ctn!!)
        } else {
            val isShopForProductsEnabled = productConfig.getCountryBasedProductDetails()
            productConfig.getCategoryProducts(categoryNumber, isShopForProductsEnabled) as ArrayList<String>
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        plfMecViewModel.revokeNoBrushingState()
        activity?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

}
