/*
 * Checks that MonthWeekReportBuilder.buildReport works on copies of the given weeks. The reported
 * week shows value 0 and a white bar but keeps its session dates, while the caller's week keeps
 * value 5 and its green bar.
 */
package progressreport

import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthViewBarColors
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MonthWeekReportBuilderTest {

    @Test
    fun theReportFillsCopiesAndLeavesTheCallersWeeksAlone() {
        val week = MonthWeekModel("W1", "March", 1, Date(0), Date(0), true, "5").apply {
            progressColor = MonthViewBarColors.GREEN
            sessions["2024-03-04"] = ArrayList()
        }

        // single() also checks that one week in gives exactly one week out.
        val reported = MonthWeekReportBuilder().buildReport(arrayListOf(week)).weeks.single()

        assertEquals("0", reported.value)
        assertEquals(MonthViewBarColors.WHITE, reported.progressColor)
        assertEquals(listOf("2024-03-04"), reported.sessions.keys.toList())
        assertEquals("5", week.value)
        assertEquals(MonthViewBarColors.GREEN, week.progressColor)
    }
}
