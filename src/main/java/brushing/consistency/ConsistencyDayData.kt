/*
 * Pairs a date with whether that day is active; both may be null.
 */
package brushing.consistency

import java.util.Date

data class ConsistencyDayData(
    val date: Date? = null,
    val isActive: Boolean? = null
)
