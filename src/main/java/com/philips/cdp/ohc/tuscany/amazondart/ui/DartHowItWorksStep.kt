package com.philips.cdp.ohc.tuscany.amazondart.ui

import androidx.annotation.DrawableRes

/**
 * -1 is not a valid resource ID, so it marks an image, title or description that was not given.
 */
data class DartHowItWorksStep(
    @DrawableRes val imageId: Int = -1,
    val titleId: Int = -1,
    val descriptionID: Int = -1
)
