package homeconfigutil

/**
 * One item of a home category: the card it shows, the platform it is for, where it goes ("start",
 * "end", or the key of the category it follows), its priority if it has one, and from how many
 * days on it is shown.
 */
data class HomeCategoryItem(
    val cardKey: String? = null,
    val platform: String? = null,
    val position: String? = null,
    val priority: Int? = null,
    val schedule: Schedule? = null,
) {
    data class Schedule(
        val daysThreshold: Int = 0,
    )
}
