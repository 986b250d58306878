/*
 * Each initializePRX call creates a RequestManager and inits it with the context, AppInfra and
 * PARENT_TLA; nothing is kept on the instance.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import android.content.Context
import com.philips.cdp.prxclient.PRXDependencies
import com.philips.cdp.prxclient.RequestManager
import com.philips.platform.appinfra.AppInfra

class PlfPrxImpl private constructor() : PlfPrx {

    companion object {
        private const val PARENT_TLA = "OHC"

        fun getInstance(): PlfPrx = PlfPrxImpl()
    }

    override fun initializePRX(context: Context, appInfra: AppInfra) {
        val requestManager = RequestManager()
        requestManager.init(PRXDependencies(context, appInfra, PARENT_TLA))
    }
}
