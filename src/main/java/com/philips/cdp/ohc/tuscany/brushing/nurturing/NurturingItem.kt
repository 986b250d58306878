/*
 * Holds the title, info text and drawable id for one nurturing page.
 */
package com.philips.cdp.ohc.tuscany.brushing.nurturing

import androidx.annotation.DrawableRes

class NurturingItem(
    val title: String,
    val info: String,
    @DrawableRes val imageRes: Int
)
