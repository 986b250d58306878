/*
 * Wraps a CcInterface that is initialized once at construction with AppInfra dependencies and
 * context-based settings. initInputLauncher stores a CcLaunchInput holding the product selection
 * and listener. launchConsumerCare passes that stored input to the interface.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import android.content.Context
import com.philips.cdp.digitalcare.CcDependencies
import com.philips.cdp.digitalcare.CcInterface
import com.philips.cdp.digitalcare.CcLaunchInput
import com.philips.cdp.digitalcare.CcSettings
import com.philips.cdp.digitalcare.listeners.CcListener
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType
import com.philips.cdp.ohc.tuscany.coco.PlfBase
import com.philips.platform.appinfra.AppInfra
import com.philips.platform.uappframework.launcher.FragmentLauncher

internal class PlfConsumerCareImpl private constructor(context: Context, appInfra: AppInfra) : PlfBase(), PlfConsumerCare {

    private val ccInterface: CcInterface

    /**
     * Set only by initInputLauncher; calling launchConsumerCare first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ccLaunchInput: CcLaunchInput

    /**
     * Creates the interface and calls init with dependencies and settings before returning, so
     * ccInterface is never used uninitialized.
     */
    private fun getIapInterface(context: Context, appInfra: AppInfra): CcInterface {
        val ccInterface = CcInterface()
        val ccDependencies = CcDependencies(appInfra)
        val ccSettings = CcSettings(context)
        ccInterface.init(ccDependencies, ccSettings)
        return ccInterface
    }

    init {
        ccInterface = getIapInterface(context, appInfra)
    }


    /**
     * Each call replaces the previous input, so the latest call decides what the next launch uses.
     */
    override fun initInputLauncher(productModelSelectionType: ProductModelSelectionType, consumerCareListener: CcListener) {
        ccLaunchInput = CcLaunchInput().apply {
            setProductModelSelectionType(productModelSelectionType)
            setConsumerCareListener(consumerCareListener)
        }
    }

    override fun launchConsumerCare(fragmentLauncher: FragmentLauncher) {
        ccInterface.launch(fragmentLauncher, ccLaunchInput)
    }

    companion object {
        fun getInstance(context: Context, appInfra: AppInfra): PlfConsumerCare = PlfConsumerCareImpl(context, appInfra)
    }
}
