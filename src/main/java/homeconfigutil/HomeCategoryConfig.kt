package homeconfigutil

/**
 * One category (card group) of the home screen: its key, which is the name of its home card, the
 * platform it is for, and its items.
 */
data class HomeCategoryConfig(
    val key: String? = null,
    val platform: String? = null,
    val items: List<HomeCategoryItem>? = null,
)
