package com.philips.cdp.ohc.tuscany.amazondart.ui

import androidx.annotation.DrawableRes

/**
 * -1 is not a valid resource ID, so it marks an image or title that was not given. A description
 * is always required.
 */
data class DartHowItWorksStep(
    @DrawableRes val imageID: Int = -1,
    val titleID: Int = -1,
    val descriptionID: Int
)
