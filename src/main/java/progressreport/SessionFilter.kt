/*
 * Provides shared helpers for the report builders. The string-keyed session map is turned into a
 * date-keyed map, which is flattened into one list without zero-duration sessions. Callers may
 * then filter that list further to drop manual sessions.
 */
package progressreport

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import java.util.Date
import java.util.TreeMap

abstract class SessionFilter {

    fun flattenNonZeroSessions(sessions: TreeMap<Date, ArrayList<SessionDataWithSummary>>): List<SessionDataWithSummary> {
        val out = ArrayList<SessionDataWithSummary>()
        // Iterating a Date-keyed TreeMap yields sessions in date order, and sessions within a day
        // keep their list order.
        for (entry in sessions.entries) {
            val values: ArrayList<SessionDataWithSummary>? = entry.value
            if (values != null) {
                val nonZero = ArrayList<SessionDataWithSummary>()
                for (s in values) {
                    // Sessions with a duration of 0 or less are left out, and a day with no
                    // sessions left adds nothing.
                    if (s.duration > 0) {
                        nonZero.add(s)
                    }
                }
                if (nonZero.isNotEmpty()) {
                    out.addAll(nonZero)
                }
            }
        }
        return out
    }

    fun withoutManualSessions(sessions: List<SessionDataWithSummary>): List<SessionDataWithSummary> {
        val kept = ArrayList<SessionDataWithSummary>()
        for (s in sessions) {
            if (!s.isManualSession()) {
                kept.add(s)
            }
        }
        return kept
    }

    fun rekeyByDate(data: TreeMap<String, ArrayList<SessionDataWithSummary>>): TreeMap<Date, ArrayList<SessionDataWithSummary>> {
        val dateKeyed = TreeMap<Date, ArrayList<SessionDataWithSummary>>()
        val iterator = data.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Keys that parse to the same Date collapse into one entry, with the later key in
            // string order replacing the earlier list.
            dateKeyed[TimeUtils.parseDateKey(item.key)] = item.value
        }
        return dateKeyed
    }
}
