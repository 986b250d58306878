/*
 * Holds an error card's drawable resource id, its title and an optional description.
 */
package app.ui.components

data class ErrorInfoData(
    val image: Int,
    val title: String,
    val description: String?,
)
