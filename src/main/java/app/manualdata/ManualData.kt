package app.manualdata

/**
 * One day cell of the month grid: its column in the week (0 is the locale's first day of the
 * week), the day's time, and whether the cell is shown; cells of days outside the month are kept
 * hidden.
 */
data class ManualData(
    var dayOfWeek: Int = 0,
    var dateTime: Long = 0,
    var show: Boolean = true,
)
