package com.philips.cdp.ohc.tuscany.regular_use.month.models

/**
 * How a month of the progress report is drawn: as bars per week or as a calendar of days.
 */
enum class MonthSessionModelType {
    BARS,
    CALENDAR
}
