package model

import androidx.annotation.DrawableRes

/**
 * One page of the what's-new tour: its heading, an HTML description, and an image, from a URL or
 * from the app's resources.
 */
data class FeatureItem(
    val title: String,
    val description: String? = null,
    val imageUrl: String? = null,
    @DrawableRes val imageRes: Int? = null,
)
