package homeconfigutil

/**
 * The home screen configuration: its categories, for every platform.
 */
data class HomeCategoryResponse(
    val categories: List<HomeCategoryConfig>? = null,
)
