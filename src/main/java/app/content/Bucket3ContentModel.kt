/*
 * Holds one content item's id, texts, type, icon and an optional timestamp.
 */
package app.content

data class Bucket3ContentModel(
    val uid: String? = null,
    var title: String? = null,
    var description: String? = null,
    var type: String? = null,
    var icon: String? = null,
    var timeStamp: Long? = null
)
