/*
 * Registers Koin singletons for insight and content-like data access. Each helper wraps a
 * container built over the shared ContentResolver, together with the shared TaskHandler. The
 * module is lazy, so a helper and its container are built on first request and then reused.
 * ContentLikeRepository sits on top of the content-like helper.
 */
package app.di

import android.content.ContentResolver
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeContainer
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainer
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMapContainer
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMapContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightContainer
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapContainer
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapContainerHelper
import content.like.ContentLikeRepository
import org.koin.core.module.Module
import org.koin.dsl.module

object InsightModule {
    @JvmStatic
    val module: Module
        get() = insightModule

    /**
     * Lazy: nothing here is built when Koin starts.
     */
    private val insightModule = module(createdAtStart = false) {
        defineBindings(this)
    }

    private fun defineBindings(module : Module) {

        // The container is created inside the single's lambda, so exactly one container exists per
        // helper and it is never registered by itself; only the helper can be resolved.
        module.single {
            InsightContainerHelper(
                InsightContainer(get<ContentResolver>()), get<TaskHandler>()
            )
        }

        module.single {
            WeeklyInsightBrushingSummaryMapContainerHelper(
                WeeklyInsightBrushingSummaryMapContainer(
                    get<ContentResolver>()
                ), get<TaskHandler>()
            )
        }

        module.single {
            InsightSessionMapContainerHelper(
                InsightSessionMapContainer(get<ContentResolver>()),
                get<TaskHandler>()
            )
        }

        module.single {
            WeeklyInsightContainerHelper(
                WeeklyInsightContainer(get<ContentResolver>()),
                get<TaskHandler>()
            )
        }

        module.single {
            ContentLikeContainerHelper(
                ContentLikeContainer(get<ContentResolver>()), get<TaskHandler>()
            )
        }

        // Resolves the helper single declared above, so the repository and direct users of
        // ContentLikeContainerHelper share one helper; declaration order does not matter because
        // Koin resolves at get time.
        module.single {
            ContentLikeRepository(get<ContentLikeContainerHelper>())
        }
    }
}
