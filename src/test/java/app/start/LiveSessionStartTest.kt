package app.start

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.AppCacheHelper
import app.home.HomeStart
import app.pelverix.MouthMapReportBuilder
import app.support.Screen
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.nurturing.NurturingContentFragment
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionBaselineContainer
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants.WatsonSegment
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants.WatsonSubSegment
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.math.roundToInt

/**
 * A signed-in user whose earlier run paired the stand-in toothbrush starts the app with the handle
 * switched on, opens the BRUSH tab and brushes for two minutes (4.1, 4.3, 5.1).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveSessionStartTest {

    @Test(timeout = 600000)
    fun pairedUserBrushesTwoMinutesFromTheBrushTab() {
        val brush = StandInToothbrush()
        val activity = startWith(brush)
        assertEquals("HomeActivity", activity.javaClass.simpleName)

        openBrushTab(activity)
        AppStart.texts(activity).forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/brush-screen.png"))
        assertTrue(shown(activity).toString(), "BrushingFragment" in shown(activity))
        // The app connected to the paired handle on its own: it set the handle's clock and switched
        // on the motion sensor that live coaching reads.
        val written = brush.writes.map { it.first }
        assertTrue(written.toString(), StandInToothbrush.HANDLE_TIME in written)
        assertTrue(written.toString(), StandInToothbrush.SENSOR_CONTROL in written)

        // Two minutes of brushing on the handle: the app coaches live, ends in the summary and
        // stores the session it computed from what the handle sent.
        brush.brush(120)
        // the routine's length is the target the states read; the live screen is handed the time left
        assertEquals(120 to 115, targetAndTimeLeft(activity, brush, 5))
        // The mouth map runs the routine's segments in turn (20 s each): the first, then the second.
        brushFor(5)
        assertEquals(1, runningSegment(activity, "live-brushing-10s"))
        brushFor(20)
        assertEquals(2, runningSegment(activity, "live-brushing-30s"))
        brushFor(10)
        val live = AppStart.texts(activity)
        println("[live, 40 s] ${Taps.shown(activity).map { it.javaClass.simpleName }} $live")
        AppStart.screenshot(activity, File("target/live-brushing.png"))
        assertTrue(live.toString(), "Keep brushing" in live && "Clean" in live)
        // Home's product card knows the handle is connected.
        assertTrue(live.toString(), "Product connected" in live)
        assertEquals(120 to 55, targetAndTimeLeft(activity, brush, 65))
        brushFor(45) // the last of the routine's six segments at 110 s
        assertEquals(6, runningSegment(activity, "live-brushing-110s"))
        brushFor(20)
        Taps.settle(activity)
        val summary = Taps.show(activity, "brushing-summary")
        assertTrue(shown(activity).toString(), "BrushingSummaryFragment" in Taps.shown(activity).map { it.javaClass.simpleName })
        assertTrue(summary.toString(), "2:00" in summary)
        val sessions = SessionContainer().getSessionsForProfile(activity.contentResolver, UtilityAppContext.getApplicationCache().dummyProfile, 0)
        assertEquals(listOf(120), sessions.map { it.duration })

        // Restarting the connector lets the handle go from the connector it replaces, and leaves
        // the new one able to scan.
        val session = AppCacheHelper.getAppModule(activity)
        val replaced = session.bleConnector
        assertNotNull(ReflectionHelpers.getField<Any?>(replaced, "connectedHandle"))
        session.restartConnector()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ReflectionHelpers.getField<Any?>(replaced, "connectedHandle"))
        assertTrue(ReflectionHelpers.getField<Boolean>(session.bleConnector, "bleEnabled"))
    }

    /**
     * Once the app has heard [second] s of brushing (the clock goes on a second at a time, each
     * once the app has heard the last): the target the states read and the time left the live
     * map shows, the target less the time its ring shows brushed: the arcs before the running one
     * (a segment's length each) and the running arc's brushed part, which the time left sets.
     */
    private fun targetAndTimeLeft(activity: Activity, brush: StandInToothbrush, second: Int): Pair<Int, Int> {
        val session = AppCacheHelper.getAppModule(activity)
        val end = System.nanoTime() + 60_000_000_000L
        while (session.brushingTime < second && System.nanoTime() < end) {
            if (brush.brushingSeconds > session.brushingTime) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            } else brushFor(1)
        }
        val map = Taps.shown(activity).filterIsInstance<BrushingFragment>().single().requireView().findViewById<View>(R.id.pelveRixView)
        val ring = ReflectionHelpers.getField<Any>(map, "indicator")
        val running = ReflectionHelpers.getField<Int>(ring, "activeIndex")
        val arc = ReflectionHelpers.getField<Array<Any>>(ring, "segments")[running]
        val length = ReflectionHelpers.getField<Int>(ring, "segmentTotal")
        // the brushed part is drawn as a negative angle of the arc's sweep
        val brushed = running * length - ReflectionHelpers.getField<Float>(arc, "progress") * length / ReflectionHelpers.getField<Float>(arc, "sweepAngle")
        return session.sessionId to session.sessionId - brushed.roundToInt()
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** The phone's clock runs second by second, with time for the handle's radio to keep up. */
internal fun brushFor(seconds: Int) = repeat(seconds) {
    Thread.sleep(40)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** What finishing onboarding with the stand-in and signing in on the earlier run stored, and its first session. */
internal fun pairedEarlier(brush: StandInToothbrush, brushedBefore: Boolean = true) {
    val preferences = HomeStart.returningUser(brush)
    if (brushedBefore) preferences.syncPreference.incrementOnlineStoredSessionsCount()
    HomeStart.signedIn()
}

/** The BRUSH tab, and the screens it opens. */
internal fun openBrushTab(activity: Activity) {
    activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
    AppStart.follow(activity)
}

/** The live mouth map's running segment (one-based), read from the map on the brushing screen, which has a size on screen. */
internal fun runningSegment(activity: Activity, screenshot: String): Int {
    val map = Taps.shown(activity).filterIsInstance<BrushingFragment>().single().requireView().findViewById<View>(R.id.pelveRixView)
    AppStart.screenshot(activity, File("target/$screenshot.png"))
    assertTrue("${map.width}x${map.height}", map.isShown && map.width > 0 && map.height > 0)
    return ReflectionHelpers.getField<IntArray>(map, "brushingSegments")[ReflectionHelpers.getField(map, "currentSegment")]
}

/** The stored sessions in their order, as (session id, duration, marked consolidated). */
internal fun storedSessions(activity: Activity) = mutableListOf<Triple<Int, Int, Int>>().apply {
    activity.contentResolver.query(DBConstants.SESSION_CONTENT_URI, arrayOf("session_id", "duration", "isConsolidated"), null, null, "session_id")!!
        .use { c -> while (c.moveToNext()) add(Triple(c.getInt(0), c.getInt(1), c.getInt(2))) }
}

/**
 * Sessions of [brushed] seconds are each stored once ([rows]: the handle's session ids in turn), and the last
 * ones' [summaries] show their stored durations. One begun within a minute of the last one's end may be
 * consolidated into it (the store compares the brush-head serials while the new session's is still being set):
 * its row holds both, the earlier is marked.
 */
internal fun assertStoredOnce(rows: List<Triple<Int, Int, Int>>, brushed: List<Int>, summaries: List<List<String>>) {
    println("[stored sessions] $rows")
    assertEquals(rows.toString(), brushed.indices.map { rows[0].first + it }, rows.map { it.first })
    rows.forEachIndexed { i, row ->
        val earlier = rows.getOrNull(i - 1)?.takeIf { it.third == 1 }?.second ?: 0
        assertEquals(rows.toString(), brushed[i] + earlier, row.second)
    }
    summaries.zip(rows.takeLast(summaries.size)) { summary, row ->
        assertTrue("$summary $row", "%d:%02d".format(row.second / 60, row.second % 60) in summary)
    }
}

/** The brushing page on top (the connected handle opens the ordinary one under the BRUSH tab's). */
internal fun shownPage(activity: Activity) = shown(activity).last { it.endsWith("BrushingFragment") }

internal fun shown(activity: Activity) =
    (activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isResumed }.map { it.javaClass.simpleName }

/**
 * With the paired handle switched off, the BRUSH tab tells that the handle is lost and searches for
 * it (4.7); switched on, the handle connects, the search's dialog closes and brushing follows.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HandleLostStartTest {

    @Test(timeout = 600000)
    fun brushTabWithThePairedHandleSwitchedOffShowsItLost() {
        val brush = StandInToothbrush().placeNearPhone()
        pairedEarlier(brush)
        val activity = AppStart.launch()
        openBrushTab(activity)
        AppStart.follow(activity)
        val texts = AppStart.texts(activity)
        println("[handle off] ${shown(activity)} $texts")
        AppStart.screenshot(activity, File("target/handle-lost.png"))
        assertTrue(shown(activity).toString(), "BluetoothLostFragment" in shown(activity))
        // the search's dialog gives up on finding the handle
        Taps.await(60) { "No hand found" in HomeStart.dialogTexts(activity) }
        val search = HomeStart.dialogTexts(activity)
        println("[handle off, search] ${searchDialogs(activity)} $search")
        assertTrue(search.toString(), "No hand found" in search)

        // Switched on, the handle connects: the search's dialog closes, and brushing opens the live
        // page and then its summary, with no dialog over them.
        brush.switchOn()
        Taps.await(60) { "BrushingFragment" in shown(activity) && searchDialogs(activity).isEmpty() }
        Taps.settle(activity)
        val found = HomeStart.dialogTexts(activity)
        println("[handle on] ${Taps.shown(activity).map { it.javaClass.simpleName }} $found")
        AppStart.screenshot(activity, File("target/handle-found.png"))
        assertTrue(found.toString(), searchDialogs(activity).isEmpty() && found.isEmpty())
        assertTrue(shown(activity).toString(), "BrushingFragment" in shown(activity))
        brush.brush(120)
        brushFor(10)
        val live = HomeStart.dialogTexts(activity)
        println("[live] ${Taps.shown(activity).map { it.javaClass.simpleName }} ${AppStart.texts(activity)} $live")
        assertTrue(live.toString(), "Keep brushing" in AppStart.texts(activity) && searchDialogs(activity).isEmpty() && live.isEmpty())
        brushFor(120)
        Taps.settle(activity)
        val summary = Taps.show(activity, "handle-found-summary")
        assertTrue(shown(activity).toString(), "BrushingSummaryFragment" in shown(activity) && "2:00" in summary)
        assertTrue(searchDialogs(activity).toString(), searchDialogs(activity).isEmpty() && HomeStart.dialogTexts(activity).isEmpty())
    }

    /** The dialogs shown over the screens (the search's, in its screen's child fragments). */
    private fun searchDialogs(activity: Activity) = Taps.shown(activity).filterIsInstance<DialogFragment>().map { it.javaClass.simpleName }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * A tongue-clean brush head on the handle, and the handle's tongue-care routine, show the
 * tongue-care screen (4.4).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TongueCareStartTest {

    @Test(timeout = 600000)
    fun tongueCareRoutineShowsTheTongueCareScreen() {
        val brush = StandInToothbrush()
        val activity = startWith(brush)
        Taps.settle(activity) // the handle connects, its head read
        openBrushTab(activity)
        assertEquals("BrushingFragment", shownPage(activity))
        // a tongue-clean head put on the handle while the page is open switches it to the tongue-care page
        brush.brushHeadType = 3; brush.brushHeadRingId = 0; brush.brushHeadSerial = "BH0002"
        Taps.await(30) { shownPage(activity) == "LiveBrushingFragment" }
        Taps.show(activity, "tongue-head")
        assertEquals("LiveBrushingFragment", shownPage(activity))
        brush.brushTongue(20)
        brushFor(10)
        val texts = AppStart.texts(activity)
        println("[tongue care] ${Taps.shown(activity).map { it.javaClass.simpleName }} $texts")
        AppStart.screenshot(activity, File("target/tongue-care.png"))
        assertTrue(shown(activity).toString(), "LiveBrushingFragment" in Taps.shown(activity).map { it.javaClass.simpleName })
        // the routine's 20 seconds run out on the same screen
        brushFor(15)
        Taps.settle(activity)
        val end = Screen.texts(activity)
        println("[tongue care end] ${shown(activity)} $end")
        AppStart.screenshot(activity, File("target/tongue-care-end.png"))
        assertTrue(end.toString(), "LiveBrushingFragment" in shown(activity) && "0:00" in end)
        // the end dialog's countdown, its button in the pause dialog's word
        assertTrue(end.toString(), "End session" in HomeStart.dialogTexts(activity))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * A user who has not brushed with the app yet gets the first (baseline) brushing from the BRUSH
 * tab, and brushing moves it on to its live screen and, at the routine's end, to the summary of
 * the baseline session it stored, whose Finish unlocks guided brushing (4.5).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstBrushingStartTest {

    @Test(timeout = 600000)
    fun userWithoutSessionsGetsTheFirstBrushing() {
        val brush = StandInToothbrush()
        val activity = startWith(brush, brushedBefore = false)
        openBrushTab(activity)
        val intro = Taps.show(activity, "first-brushing-intro")
        assertTrue(shown(activity).toString(), "FirstBrushingIntroJetPackFragment" in shown(activity))
        assertTrue(intro.toString(), "Brushing check in" in intro)
        brush.brush(120)
        brushFor(20)
        val brushing = Taps.show(activity, "first-brushing")
        assertTrue(shown(activity).toString(), "FirstBrushingFragment" in shown(activity))
        assertTrue(brushing.toString(), "Brushing in progress" in brushing && "Turn off toothbrush session ends" in brushing)
        // the routine's end and the touch-up window: the summary of the stored baseline session
        brushFor(115)
        Taps.settle(activity)
        val summary = Taps.show(activity, "first-brushing-summary")
        assertTrue(shown(activity).toString(), "FirstBrushingSummaryJetPackFragment" in shown(activity))
        val profileId = UtilityAppContext.getApplicationCache().dummyProfile.id
        assertEquals(120, SessionBaselineContainer().getBaselineSession(activity.contentResolver, profileId)?.duration)
        // the first brushing's Finish unlocks guided brushing
        assertTrue(summary.toString(), "Finish" in summary)
        Taps.tap(activity, "Finish")
        assertTrue(shown(activity).toString(), "GuidedBrushingUnlockedJetPackFragment" in shown(activity))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** A handle whose features give the advanced screens opens the advanced pre-brushing screen (4.2). */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdvancedPreBrushingStartTest {

    @Test(timeout = 600000)
    fun sensorHandleOpensTheAdvancedPreBrushingScreen() {
        val activity = startWith(StandInToothbrush(model = "HX962X"))
        openBrushTab(activity)
        Taps.settle(activity)
        val texts = Taps.show(activity, "advanced-pre-brushing")
        assertTrue(shown(activity).toString(), "BeforeBrushingFragment" in shown(activity))
        assertTrue(texts.toString(), "Prebrush connected title" in texts && "Mode clean" in texts)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/** Leaving the app ten seconds into a session hands it to the brushing service (4.13). */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrushingServiceStartTest {

    @Test(timeout = 600000)
    fun leavingTheAppDuringASessionStartsTheBrushingService() {
        val brush = StandInToothbrush()
        val activity = startWith(brush)
        openBrushTab(activity)
        brush.brush(120)
        brushFor(10)
        AppStart.leave(activity)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = shadowOf(app).nextStartedService
        println("[left at 10 s] $service")
        assertEquals("BrushingForegroundService", service?.component?.className?.substringAfterLast('.'))
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * A returning user's calibrated motion-sensor handle brushes two minutes from the advanced
 * pre-brushing screen: live coaching (not the tongue-care screen), the touch-up window, then the
 * touch-up brushed in it (4.3).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdvancedLiveSessionStartTest {

    @Test(timeout = 600000)
    fun calibratedSensorHandleBrushesWithLiveCoachingAndTouchUp() {
        val (brush, activity) = startCalibrated()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        Taps.settle(activity)
        if (Taps.shown(activity).any { it is NurturingContentFragment }) HomeStart.back(activity)
        assertTrue(shown(activity).toString(), "BeforeBrushingFragment" in shown(activity))
        brush.brush(120)
        waitFor(activity) { "BrushingAdvanceFragment" in shown(it) }
        brushFor(30)
        val live = Taps.show(activity, "adv-live-brushing")
        assertTrue(live.toString(), "Keep brushing" in live)
        // the routine's end: the touch-up window, its countdown and the map's touch-up view on the
        // first of the segments the stored session's analysis gives to touch up
        waitFor(activity, 100) { "Turn on touchup" in AppStart.texts(it) }
        val window = Taps.show(activity, "adv-touch-up")
        val map = Taps.shown(activity).filterIsInstance<BrushingFragment>().single().requireView().findViewById<View>(R.id.pelveRixView)
        val touchUp = AppCacheHelper.getAppModule(activity).brushModeListener.segmentSequence
        println("[touch-up] segments $touchUp, indicator ${ReflectionHelpers.getField<Int>(map, "segmentIndicator")}")
        assertTrue(window.toString(), window.any { it.matches(Regex("0:(0[1-9]|10)")) })
        assertTrue(touchUp.toString(), touchUp.isNotEmpty() && ReflectionHelpers.getField<Boolean>(map, "touchUpMode"))
        // the stand-in's analysis leaves every segment to touch up: the marker is on the first
        assertEquals(1, ReflectionHelpers.getField<Int>(map, "segmentIndicator"))
        // the handle switched on in the window brushes the touch-up: the map runs the touch-up
        // segments in turn (20 s each)
        brush.brush(20 * touchUp.size)
        brushFor(10)
        assertEquals(1, runningSegment(activity, "adv-touch-up-10s"))
        assertTrue("Turn on touchup" !in AppStart.texts(activity))
        brushFor(20)
        assertEquals(2, runningSegment(activity, "adv-touch-up-30s"))
        // the touch-up's end: the summary of the session, the touch-up stored once as the handle's next
        brushFor(20 * touchUp.size - 20)
        waitFor(activity, 60) { "BrushingSummaryFragment" in shown(it) }
        Taps.settle(activity)
        assertStoredOnce(storedSessions(activity).takeLast(2), listOf(120, 20 * touchUp.size), listOf(Taps.show(activity, "adv-brushing-summary")))

        // An analysis that placed the lower left's outer side too seldom (100 results, the others
        // 310 each) gives the lower left alone to touch up.
        val results = (WatsonSubSegment.UPPERRIGHT_OUTER.ordinal..WatsonSubSegment.LOWERRIGHT_INNER.ordinal).flatMap { sub ->
            List(if (sub == WatsonSubSegment.LOWERLEFT_OUTER.ordinal) 100 else 310) { WatsonResult().apply { subSegment = sub } }
        }
        assertEquals(listOf(WatsonSegment.LOWER_LEFT.ordinal), MouthMapReportBuilder().buildReport(results, null, 120).segmentSequence)
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
