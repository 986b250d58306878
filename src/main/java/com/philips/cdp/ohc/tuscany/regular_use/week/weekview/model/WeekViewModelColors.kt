/*
 * Pairs each donut color choice with its color resource id.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

import com.philips.ohc.sonicpro.R

enum class WeekViewModelColors(val color: Int) {
    GREEN(R.color.progressGreen),
    AMBER(R.color.progressAmber)
}
