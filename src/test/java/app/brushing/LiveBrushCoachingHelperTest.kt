package app.brushing

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.brushing2.SessionManager2
import app.ble2.TalviRixImpl
import app.device2.ZalvoriaScanManager
import app.pelverix.ReportData
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingPelveRixWrapperView
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.connectivity.android.common.ContextProvider
import com.philips.ohc.sonicpro.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The live brushing screen's mouth map, driven by the coaching helper from the session. The host is
 * the app's base application alone (process-wide context and cache, which the handle lookups read),
 * not the app's own that starts everything.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = UtilityAppContext::class)
class LiveBrushCoachingHelperTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The brushing session as the app's Koin module builds it, with the phone's Bluetooth LE and
     * the manifest's context provider the Bluetooth library reads; no data extraction runs without
     * a handle.
     */
    private fun session(): SessionManager2 {
        Robolectric.setupContentProvider(ContextProvider::class.java, "com.philips.ohc.sonicpro.contextprovider")
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val talviRix = TalviRixImpl(context)
        return SessionManager2(context, ZalvoriaScanManager(context, talviRix), talviRix, null)
    }

    /** The live mouth map, with what the helper last handed to its ring. */
    private class MouthMap(context: Context) : LiveBrushingPelveRixWrapperView(context) {
        var segments: IntArray? = null
        var order: IntArray? = null
        var marked = 0
        override fun setBrushingSegments(segments: IntArray?, order: IntArray?, animated: Boolean) {
            this.segments = segments
            this.order = order
            super.setBrushingSegments(segments, order, animated)
        }
        override fun setSegmentIndicator(index: Int) {
            marked = index
            super.setSegmentIndicator(index)
        }
        fun brushedSegment() = currentIndex
        fun subSegmentAlpha(index: Int) = getSegmentAlpha(index)
    }

    /** The onboarded handle (0 none, 32 the one that keeps its routine in preferences). */
    private fun handle(onboarded: Int, routine: Int = -1) {
        val prefs = SharedPreferencesHelper.getInstance(context)
        FeatureProvider.getInstance()
        prefs.onboardingPreference.devicesOnboarded = onboarded
        prefs.devicePreference.setXianHandleRoutineId(routine)
    }

    /** The preferences helper lives as long as the test process: later tests start with no handle. */
    @After
    fun noHandle() = handle(onboarded = 0)

    private lateinit var map: MouthMap
    private lateinit var root: FrameLayout

    private fun screen(session: SessionManager2): LiveBrushCoachingHelper {
        map = MouthMap(context).apply { id = R.id.pelveRixView }
        root = FrameLayout(context)
        root.addView(map)
        for (id in intArrayOf(R.id.prompt_view, R.id.turn_on_text, R.id.brushing_title)) root.addView(Label(context).apply { this.id = id })
        for (id in intArrayOf(R.id.turn_on_handle_layout, R.id.touchUpTimerText)) root.addView(View(context).apply { this.id = id })
        return LiveBrushCoachingHelper(context, root, session, R.array.XianBrushModes)
    }

    private fun title() = root.findViewById<Label>(R.id.brushing_title).text.toString()

    @Test
    fun cleanSessionRingRunsThroughTheFourQuadrantsInTurnAndStopClearsIt() {
        handle(onboarded = 0)
        val helper = screen(session())

        helper.start()
        assertArrayEquals(intArrayOf(1, 2, 3, 4), map.segments)
        assertArrayEquals(intArrayOf(1, 2, 3, 4), map.order)
        assertEquals("Clean", title())
        helper.setCurrentSegment(0)
        assertEquals(1, map.brushedSegment())
        helper.setCurrentSegment(3)
        assertEquals(4, map.brushedSegment())
        helper.setCurrentSegment(4)
        assertEquals(-1, map.brushedSegment())

        helper.stop()
        assertNull(map.segments)
        assertEquals(context.getString(R.string.BRUS_BRUSH), title())
    }

    @Test
    fun tongueCareStartsWithoutSegmentsWhileTheNextDeepCleanStartGetsTheQuadrants() {
        handle(onboarded = 32, routine = 3)
        val helper = screen(session())

        helper.start()
        assertNull(map.segments)
        assertEquals("Tongue Care", title())

        handle(onboarded = 32, routine = 4)
        helper.start()
        assertArrayEquals(intArrayOf(1, 2, 3, 4), map.segments)
        assertEquals("Deep Clean", title())
    }

    @Test
    fun touchUpShowsTheReportsSegmentsInItsOrderAndOnlyTheUncoveredSubSegments() {
        handle(onboarded = 0)
        val session = session()
        session.setAnalysisConfig(ReportData().apply {
            setSegmentIndices(listOf(2, 0, 3))
            addFlaggedIndex(1)
            addFlaggedIndex(5)
        })
        val helper = screen(session)

        helper.showTouchUp()
        assertEquals(3, map.marked)
        assertEquals(0, map.subSegmentAlpha(1))
        assertEquals(255, map.subSegmentAlpha(2))
        assertEquals(0, map.subSegmentAlpha(5))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.turn_on_handle_layout).visibility)

        helper.start()
        assertArrayEquals(intArrayOf(3, 1, 4), map.segments)
        assertArrayEquals(intArrayOf(3, 1, 4), map.order)
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.turn_on_handle_layout).visibility)
    }
}
