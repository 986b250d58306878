package reviews

/**
 * One customer review as its row shows it: the rating (as text, e.g. "4.5"), the date, the date
 * line's text, the review's text and its cons. The row shows an absent field as an empty label.
 */
data class ReviewItem(
    val rating: String?,
    val date: String?,
    val dateText: String?,
    val body: String?,
    val cons: String?,
)
