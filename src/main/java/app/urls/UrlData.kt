package app.urls

/**
 * Holds a service id, its URL and a title string resource id; the data class compares instances by
 * all three.
 */
data class UrlData(
    val serviceId: String,
    val url: String,
    val titleStrId: Int
)
