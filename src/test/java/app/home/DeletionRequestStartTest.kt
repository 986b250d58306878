package app.home

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.start.AppStartRunner
import app.start.StandInToothbrush
import app.start.Taps
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainer
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 6.3, the account-deletion task: a user who asked for the account's deletion elsewhere is
 * logged out on the next start.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DeletionRequestStartTest {

    @Test(timeout = 600000)
    fun requestedDeletionLogsTheUserOut() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        HomeStart.returningUser(StandInToothbrush())
        // The default head the earlier run's Home stored, rated and uploaded (its first store's
        // change broadcast comes 500 ms of the phone's clock later, which this host's start lets
        // the logout overtake)
        BrushHeadContainer().insertBrushHeadDetails(app.contentResolver, BrushHead().apply {
            serialNumber = "0"; profileId = UtilityAppContext.getApplicationCache().dummyProfile.id
            modelId = TuscanyConstants.BRUSH_HEAD_TYPES.NON_RFID.ordinal; lifeTimeLimit = 21600
            usedPercentage = 100f; setSynced(true); setGuid("earlier-run")
        })
        HomeStart.signedIn("account_delete_requested_at" to "2026-12-01 10:00:00")
        val activity = HomeStart.start()
        Taps.settle(activity)
        val texts = Taps.show(activity, "blocking-deletion")
        assertTrue(texts.toString(), "The account user@example.com has been deleted." in texts)
        assertNull(app.getSharedPreferences("pim_user", Context.MODE_PRIVATE).getString("details", null))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
