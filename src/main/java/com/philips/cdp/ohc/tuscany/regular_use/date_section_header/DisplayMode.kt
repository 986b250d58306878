package com.philips.cdp.ohc.tuscany.regular_use.date_section_header

/**
 * Whether the dates are shown by week or by month.
 */
enum class DisplayMode {
    /**
     * MonthViewFragment passes MONTH when it builds its date header.
     */
    WEEK, MONTH
}
