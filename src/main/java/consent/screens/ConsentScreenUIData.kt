/*
 * Static screen content: a title resource, two descriptions, an image id and an optional detail
 * class.
 */
package consent.screens

data class ConsentScreenUIData(
    val title: Int,
    var description1: ConsentDescription,
    val description2: ConsentDescription,
    val imageID: Int,
    val detailFragment: Class<*>?
)
