/*
 * Groups a title resource, a date range, three per-day consistency lists, a user state and three
 * messages into one value. Every property has a default, so the no-argument constructor builds a
 * full instance from the consistency rule classes' data and the date-range helper.
 */
package brushing.consistency

import app.insurance.DateUtils2
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.ConsistencyData.BrushTwiceADayData
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.ConsistencyData.BrushUntillStops
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.ConsistencyData.MolarConsistencyData
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.TwiceAdayTracker
import com.philips.ohc.sonicpro.R
import java.util.Date

/**
 * userState, brushUntilStopsMsg and brushTwiceAdayMsg are var and can be reassigned in place,
 * while brushMolarFirstMsg is val; being a data class, equals and copy cover all nine properties.
 */
data class BrushingConsistencyData(
    val title: Int? = R.string.BRUSHING_CONSISTENCY_TITLE,
    val week: Pair<Date, Date>? = DateUtils2.getDateRange(),
    val molarFirstData: List<ConsistencyDayData> = MolarConsistencyData().data,
    val brushUntilStops: List<ConsistencyDayData> = BrushUntillStops().data,
    val brushTwiceAday: List<ConsistencyDayData> = BrushTwiceADayData().data,
    var userState: TwiceAdayTracker.UserState = TwiceAdayTracker.UserState.Default(),
    val brushMolarFirstMsg: String? = "",
    var brushUntilStopsMsg: String? = "",
    var brushTwiceAdayMsg: String? = ""
)
