/*
 * Registers the insights helpers with Koin, resolving each get() argument by type from the same
 * graph.
 */
package app.di

import com.philips.cdp.ohc.tuscany.insights.brushing.InsightContentfulHelper
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightDbHelper
import com.philips.cdp.ohc.tuscany.insights.brushing.InsightRulesHelper
import org.koin.dsl.module

val insightsModule = module {
    factory { InsightContentfulHelper(get()) }
    factory { InsightDbHelper(get(), get(), get(), get()) }
    // Unlike the factories above, single keeps one shared instance.
    single{ InsightRulesHelper(get(), get()) }
}
