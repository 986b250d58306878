/*
 * Launches consumer care screens; the implementation needs initInputLauncher called before
 * launchConsumerCare.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.cdp.digitalcare.listeners.CcListener
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType
import com.philips.platform.uappframework.launcher.FragmentLauncher

internal interface PlfConsumerCare {
    fun initInputLauncher(productModelSelectionType: ProductModelSelectionType, consumerCareListener: CcListener)

    fun launchConsumerCare(fragmentLauncher: FragmentLauncher)
}
