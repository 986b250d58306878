/*
 * Six card kinds as bare constants with no fields or methods.
 */
package com.philips.cdp.ohc.tuscany.insights.constants

enum class Bucket4CardType {
    DEFAULT,
    DONUT,
    PELVERIX_NO_IMU,
    PELVERIX_PRESSURE,
    PELVERIX_SCRUBBING,
    PELVERIX_COVERAGE
}
