package brushing.consistency

import app.insurance.DateUtils2
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.ConsistencyData.BrushTwiceADayData
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.ConsistencyData.BrushUntilStopsData
import com.philips.cdp.ohc.tuscany.payers.home.consistency.rules.ConsistencyData.MolarConsistencyData
import com.philips.cdp.ohc.tuscany.payers.home.consistency.tracker.TwiceAdayTracker
import com.philips.ohc.sonicpro.R
import java.util.Date

/**
 * Every default is computed separately for each new instance, so the date range and day lists are
 * built at construction time. userState and two of the messages stay mutable after construction.
 */
data class BrushingConsistencyData(
    val title: Int? = R.string.BRUSHING_CONSISTENCY_TITLE,
    val week: Pair<Date, Date>? = DateUtils2.getDateRange(),
    val molarFirstData: List<ConsistencyDayData> = MolarConsistencyData().dayData(),
    val brushUntilStops: List<ConsistencyDayData> = BrushUntilStopsData().dayData(),
    val brushTwiceAday: List<ConsistencyDayData> = BrushTwiceADayData().dayData(),
    var userState: TwiceAdayTracker.UserState = TwiceAdayTracker.UserState.DefaultState(),
    val brushMolarFirstMsg: String? = "",
    var brushUntilStopsMsg: String? = "",
    var brushTwiceAdayMsg: String? = ""
)
