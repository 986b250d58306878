/*
 * Implements PlfProductReg by setting up a PRInterface during construction from AppInfra, the
 * given UserDataInterface and UappSettings built from the context. getInstance constructs a new
 * instance, and so a new PRInterface, on every call. Each launch wraps the product list in a
 * PRLaunchInput, attaches the listener and hands it to the fragment launcher.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import android.content.Context
import com.philips.cdp.ohc.tuscany.coco.PlfBase
import com.philips.cdp.prodreg.launcher.PRDependencies
import com.philips.cdp.prodreg.launcher.PRInterface
import com.philips.cdp.prodreg.launcher.PRLaunchInput
import com.philips.cdp.prodreg.listener.ProdRegUiListener
import com.philips.cdp.prodreg.register.Product
import com.philips.platform.appinfra.AppInfra
import com.philips.platform.pif.DataInterface.USR.UserDataInterface
import com.philips.platform.uappframework.launcher.FragmentLauncher
import com.philips.platform.uappframework.uappinput.UappSettings

class PlfProductRegImpl private constructor(context: Context, appInfra: AppInfra, userDataInterface: UserDataInterface) : PlfBase(), PlfProductReg {

    companion object {
        fun getInstance(context: Context, appInfra: AppInfra, userDataInterface: UserDataInterface): PlfProductReg = PlfProductRegImpl(context, appInfra, userDataInterface)
    }

    private lateinit var prInterface: PRInterface

    init {
        initPRInterface(context, appInfra, userDataInterface)
    }

    private fun initPRInterface(context: Context, appInfra: AppInfra, userDataInterface: UserDataInterface) {
        val dependencies = PRDependencies(appInfra, userDataInterface)
        // prInterface is lateinit and assigned here from init, so launchProductRegistration can
        // rely on it being set.
        prInterface = PRInterface().also { it.init(dependencies, UappSettings(context)) }
    }

    override fun launchProductRegistration(productList: ArrayList<Product>, fragmentLauncher: FragmentLauncher, prodRegUiListener: ProdRegUiListener) {
        // A fresh launch input is built per launch, so a listener from an earlier launch is not
        // carried over.
        val prLaunchInput = PRLaunchInput(productList, false)
        prLaunchInput.setProdRegUiListener(prodRegUiListener)
        prInterface.launch(fragmentLauncher, prLaunchInput)
    }
}
