/*
 * Contract for launching product registration for a list of products in a fragment, with UI events
 * reported to a ProdRegUiListener.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.cdp.prodreg.listener.ProdRegUiListener
import com.philips.cdp.prodreg.register.Product
import com.philips.platform.uappframework.launcher.FragmentLauncher

interface PlfProductReg {
    fun launchProductRegistration(productList: ArrayList<Product>, fragmentLauncher: FragmentLauncher, prodRegUiListener: ProdRegUiListener)
}
