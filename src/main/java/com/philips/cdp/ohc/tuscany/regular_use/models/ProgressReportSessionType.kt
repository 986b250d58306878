package com.philips.cdp.ohc.tuscany.regular_use.models

/**
 * Session types of the progress report.
 */
enum class ProgressReportSessionType {
    BRUSHING_DAILY,
    BRUSHING_TIME,
    RIGHT_PRESSURE,
    GENTLE_SCRUBBING
}
