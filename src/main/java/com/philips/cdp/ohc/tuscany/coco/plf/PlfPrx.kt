/*
 * Contract for setting up the PRX client from a context and AppInfra.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import android.content.Context
import com.philips.platform.appinfra.AppInfra

interface PlfPrx {
    fun initializePRX(context: Context, appInfra: AppInfra)
}
