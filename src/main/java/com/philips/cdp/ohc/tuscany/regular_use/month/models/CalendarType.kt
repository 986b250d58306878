package com.philips.cdp.ohc.tuscany.regular_use.month.models

/**
 * Kind of a cell in the month calendar: a weekday header, a date of the month, or an empty cell
 * before the first or after the last date.
 */
enum class CalendarType {
    HEADER,
    DATE,
    EMPTY
}
