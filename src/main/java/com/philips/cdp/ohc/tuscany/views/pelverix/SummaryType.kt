package com.philips.cdp.ohc.tuscany.views.pelverix

/**
 * The aspect a brushing summary shows on the mouth map: coverage, pressure or scrubbing.
 */
enum class SummaryType {
    COVERAGE,
    PRESSURE,
    SCRUBBING
}
