/*
 * Checks that OfflineSyncCard keeps reporting the percent of an offline download after refresh,
 * with the app's Koin modules started before each test and stopped after.
 */
package app.devicestate

import app.blocking.BlockingTaskManagerImpl
import app.blocking.BlockingTaskNavigator
import app.brushing.sync.OfflineSessionSyncData
import app.di.AppKoinModules
import androidx.test.core.app.ApplicationProvider
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineSyncCardTest {

    @Before
    fun startKoin() {
        AppKoinModules.createKoinApplication(ApplicationProvider.getApplicationContext())
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Home's card refreshes its state as the app comes back to the foreground, mid-download. */
    @Test
    fun aRefreshKeepsTheSyncingPercent() {
        // A dynamic proxy implements the navigator interface and returns null from every call, so
        // the card can be built without a real navigator.
        val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingTaskNavigator::class.java)) { _, _, _ -> null }
        val card = OfflineSyncCard(OfflineSessionSyncData(1, 4, 1), BlockingTaskManagerImpl.create(), navigator as BlockingTaskNavigator)

        card.refresh()

        // The expected 25 is a quarter, matching the 1 and 4 in the sync data, paired with the
        // syncing-percentage string.
        assertEquals(Pair(25, R.string.SYNCING_PERCENTAGE), card.getSyncedLabel())
    }
}
