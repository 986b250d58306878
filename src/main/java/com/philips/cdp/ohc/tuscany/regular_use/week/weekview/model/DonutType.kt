/*
 * Declares five fixed constants naming the donut kinds of the week view.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

enum class DonutType { MOUTH_MAP, FREQUENCY, TIME, PRESSURE, SCRUBBING }
