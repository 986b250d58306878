package app.di

import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The tagging (analytics) interface of the app infrastructure, shared with the platform
 * components that report through it.
 */
fun moduleTagging(): Module = module {
    single { get<PlfAppInfra>().appInfra.tagging }
}
