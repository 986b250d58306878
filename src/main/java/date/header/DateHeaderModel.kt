/*
 * Holds a header's title and date range, and is Serializable for Java serialization.
 */
package date.header

import java.io.Serializable
import java.util.Date

data class DateHeaderModel(val title: String, val start: Date, val end: Date) : Serializable
