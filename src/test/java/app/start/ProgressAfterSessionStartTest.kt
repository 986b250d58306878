package app.start

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import ui.weekview.WeekViewFragment

/**
 * Progress after a session brushed in this run (5.3): the summary's question is answered ("Did you
 * floss today?" Yes), which refreshes today's report; after Close, the Progress week lists the session.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgressAfterSessionStartTest {

    @Test(timeout = 600000)
    fun answeredSummaryShowsTheSessionInTheWeek() {
        val brush = StandInToothbrush()
        val activity = startWith(brush)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // getTabAt is zero-based, so index 2 is the third tab; !! fails the test if there are
        // fewer tabs.
        tabs.getTabAt(2)!!.select()
        AppStart.follow(activity)
        brush.brush(120)
        // Runs 125, five more than the 120 given to the handle.
        brushFor(125)
        waitFor(activity, 10) { "Did you floss today?" in AppStart.texts(it) }
        activity.findViewById<View>(R.id.inter_yes).performClick()
        Taps.settle(activity)
        activity.findViewById<View>(R.id.summary_close_button).performClick()
        Taps.settle(activity)
        tabs.getTabAt(1)!!.select()
        Taps.settle(activity)
        Taps.show(activity, "progress-after-session")
        val week = Taps.shown(activity).filterIsInstance<WeekViewFragment>().single()
        val list = week.requireView().findViewById<RecyclerView>(R.id.weeklyRecyclerView)
        // Exactly one, so a session counted twice fails just as a missing one does.
        assertEquals(1, greenDots(list))
        // outside China, Progress offers no sharing
        assertFalse(activity.findViewById<View>(R.id.lbl_txt_share).isShown)
    }

    /**
     * Counts the view itself when it is a shown dot_green, plus the counts of all its children,
     * recursively; for example, a row with one shown green dot and one hidden one counts 1.
     */
    private fun greenDots(view: View): Int =
        (if (view.id == R.id.dot_green && view.isShown) 1 else 0) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).sumOf { greenDots(group.getChildAt(it)) } } ?: 0)

    @After
    fun stopApp() = stopKoin()
}
