/*
 * Sets up a MECInterface once at construction from the context, user data and AppInfra. Each
 * launchMec call builds a fresh flow configurator from the CTNs and landing view. It wraps that
 * configurator in a launch input and passes it to the interface. A MECException from launch is
 * logged instead of being rethrown.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import android.content.Context
import com.philips.cdp.ohc.tuscany.coco.PlfBase
import com.philips.platform.appinfra.AppInfra
import com.philips.platform.mec.integration.MECDependencies
import com.philips.platform.mec.integration.MECFlowConfigurator
import com.philips.platform.mec.integration.MECInterface
import com.philips.platform.mec.integration.MECLaunchInput
import com.philips.platform.mec.integration.MECSettings
import com.philips.platform.pif.DataInterface.MEC.MECException
import com.philips.platform.pif.DataInterface.MEC.listeners.MECCartUpdateListener
import com.philips.platform.pif.DataInterface.USR.UserDataInterface
import com.philips.platform.uappframework.launcher.FragmentLauncher

import java.util.ArrayList

internal class PlfMECImpl private constructor(private val context: Context, private val userDataInterface: UserDataInterface, private val appInfra: AppInfra) : PlfBase(), PlfMEC {

    /**
     * Assigned in init through setupMecInterface, so it is set before launchMec can run.
     */
    private lateinit var mecInterface: MECInterface

    /**
     * The getter creates a new listener object on every access; both callbacks are empty, so cart
     * count and visibility updates have no effect.
     */
    private val mecCartUpdateListener: MECCartUpdateListener
        get() = object : MECCartUpdateListener {
            override fun onUpdateCartCount(count: Int) {
            }

            override fun shouldShowCart(showCart: Boolean?) {
            }
        }

    private fun getMecConfiguration(ctns: ArrayList<String>, mecLandingView : MECFlowConfigurator.MECLandingView): MECFlowConfigurator {
        return MECFlowConfigurator().apply {
            setProductCTNs(ctns)
            setLandingView(mecLandingView)
        }
    }

    /**
     * Builds a new launch input per launch; options are turned off and the cart listener is
     * attached.
     */
    private fun getMecLaunchInput(flowConfiguration: MECFlowConfigurator): MECLaunchInput {
        val halsMECLaunchInput = MECLaunchInput()
        halsMECLaunchInput.setFlowConfigurator(flowConfiguration)
        halsMECLaunchInput.setOptionEnabled(false)
        halsMECLaunchInput.setCartUpdateListener(mecCartUpdateListener)
        return halsMECLaunchInput
    }


    init {
        setupMecInterface()
    }

    private fun setupMecInterface() {
        mecInterface = MECInterface().apply {
            init(MECDependencies(appInfra, userDataInterface), MECSettings(context))
        }
    }


    /**
     * Only MECException is caught and logged through logI; any other exception reaches the caller.
     */
    override fun launchMec(ctns: ArrayList<String>, fragmentLauncher: FragmentLauncher, landingView: MECFlowConfigurator.MECLandingView) {
        val mecLaunchInput = getMecLaunchInput(getMecConfiguration(ctns, landingView))

        try {
            mecInterface.launch(fragmentLauncher, mecLaunchInput)
        } catch (e: MECException) {
            logI("MEC Error: " + e.message)
        }
    }

    companion object {
        /**
         * Returns the concrete PlfMECImpl type rather than the PlfMEC interface.
         */
        fun getInstance(context: Context, userDataInterface: UserDataInterface, appInfra: AppInfra): PlfMECImpl = PlfMECImpl(context, userDataInterface, appInfra)

    }
}
