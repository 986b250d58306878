package dateutils

import app.elvivik.support.DateHelper
import java.util.Date

/**
 * True when both dates fall on the same calendar day.
 */
fun Date.isSameDay(other: Date): Boolean = DateHelper.isSameDay(time, other.time)
