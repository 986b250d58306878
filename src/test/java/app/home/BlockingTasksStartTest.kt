/*
 * Seeds two consolidated sessions, 200 days and 1 day old, under a returning user whose stored
 * version code is older, starts the app once, then reads every row left in the session store and
 * expects only the recent session.
 */
package app.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.twoMinuteSession
import app.start.Taps
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 6.3, the app-upgrade task: the first start of a new version over an older install purges the
 * brushing sessions that are older than 180 days and already consolidated, and keeps the others.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class BlockingTasksStartTest {

    @Test(timeout = 600000)
    fun upgradeOverAnOlderInstallPurgesOldSessions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = HomeStart.returningUser(StandInToothbrush())
        preferences.dynamicStreamPreference.appVersionCode = 40
        val profile = preferences.generalPreference.activeProfileId
        // One day in milliseconds (24 × 60 × 60 × 1000), so 200 days falls past the 180-day limit
        // and 1 day falls within it.
        val day = 86_400_000L
        val sessions = listOf(200, 1).map { daysAgo ->
            twoMinuteSession(profile, System.currentTimeMillis() - daysAgo * day).apply {
                bhSerialNumber = "0"
                // Both sessions are consolidated, so only their age decides which one is purged.
                setIsConsolidatedSession(1)
            }
        }
        // Confirms both rows are stored before the app starts.
        assertEquals(2, SessionContainer().storeSession(app.contentResolver, sessions))

        val activity = HomeStart.start()
        Taps.settle(activity)
        Taps.show(activity, "blocking-upgrade")
        // Walks the cursor until moveToNext is false, collecting each startTime; use closes the
        // cursor.
        val left = app.contentResolver.query(DBConstants.SESSION_CONTENT_URI, arrayOf("startTime"), null, null, null)!!
            .use { generateSequence { if (it.moveToNext()) it.getLong(0) else null }.toList() }
        assertEquals(listOf(sessions[1].startTime), left)
    }

    @After
    fun stopApp() {
        // Clears Koin's global context so the next test's start can begin its own.
        stopKoin()
    }
}
