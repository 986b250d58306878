/*
 * Wires streak and milestone objects into Koin. It declares one view model, a set of single
 * definitions that are created lazily once and then shared, and two factories that produce fresh
 * containers. The definitions that call androidContext() need the Koin application to have been
 * started with an Android context.
 */
package app.di

import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.MilestoneGroupModelContainer
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.MilestoneModelContainer
import com.philips.cdp.ohc.tuscany.streaks.SessionRecorder
import com.philips.cdp.ohc.tuscany.streaks.StreakEngineRepo
import com.philips.cdp.ohc.tuscany.streaks.StreakTracker
import streaks.StreakEngineProvider
import kotlinx.coroutines.Dispatchers
import milestone.MilestoneDataSource
import milestone.MilestoneRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import storage.ObjectStore
import app.streak.StreakViewModel

/**
 * Koin module for streak and milestone dependencies.
 */
val streaksModule = module {
        // StreakViewModel receives Dispatchers.IO directly rather than through get().
        viewModel {
            StreakViewModel(
                streakHelper = get(),
                coroutineDispatcher = Dispatchers.IO
            )
        }
        /** Provides a singleton instance of StreakEngineRepo. */
        single {
            // androidContext() throws if the Koin application was started without an Android
            // context.
            StreakEngineRepo(
                context = androidContext(),
                streakServiceFactory = get()
            )
        }
        single {
            // The store is built on its first request, and that same instance is returned to every
            // later caller.
            ObjectStore()
        }
        // The bind makes requests typed as MilestoneDataSource receive this same singleton.
        single {
            MilestoneRepository(
                milestoneGroups = get(),
                milestones = get(),
                preferences = get(),
                cache = get()
            )
        }.bind(MilestoneDataSource::class)
        single {
            // The tracker takes the StreakEngineRepo singleton declared above. Koin resolves
            // dependencies lazily, so the order of declarations in this module does not matter.
            // Binding it to SessionRecorder makes both types resolve to the same shared tracker.
            StreakTracker(
                context = androidContext(),
                taskHandler = get(),
                remoteConfig = get(),
                streakEngineRepo = get(),
                regularUseDataRepo = get(),
                streaksMilestoneRepo = get(),
                sharedPreferencesHelper = get()
            )
        }.bind(SessionRecorder::class)
        
        single {
            StreakEngineProvider()
        }
        // factory creates a new container on every resolution, so no two holders share one, unlike
        // the single definitions above.
        factory {
            MilestoneModelContainer()
        }
        factory {
            MilestoneGroupModelContainer()
        }
        
    }
