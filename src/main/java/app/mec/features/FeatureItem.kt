package app.mec.features

/**
 * One feature of a product: its name, its description, and the image or video that shows it.
 */
data class FeatureItem(
    val name: String? = null,
    val description: String? = null,
    val assetUrl: String? = null,
)
