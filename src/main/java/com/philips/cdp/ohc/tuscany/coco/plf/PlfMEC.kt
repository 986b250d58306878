/*
 * Launches the commerce flow for a list of product CTNs on a chosen landing view.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.platform.mec.integration.MECFlowConfigurator
import com.philips.platform.uappframework.launcher.FragmentLauncher

internal interface PlfMEC {
    fun launchMec(ctns: java.util.ArrayList<String>, fragmentLauncher: FragmentLauncher, landingView: MECFlowConfigurator.MECLandingView)
}
