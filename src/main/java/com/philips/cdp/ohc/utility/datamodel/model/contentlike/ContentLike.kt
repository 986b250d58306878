/*
 * Holds one like status for a content item, keyed by contentId, with a timestamp and a like value.
 * It turns that status into ContentValues for an insert or an update by adding its three columns
 * on top of whatever the DataSync parent supplies. Equality and hashing use only contentId,
 * lastUpdateTime and like, so id and the inherited sync fields never affect comparison.
 */
package com.philips.cdp.ohc.utility.datamodel.model.contentlike

import android.content.ContentValues

import com.philips.cdp.ohc.utility.datamodel.model.DataSync

data class ContentLike(
    var contentId: String? = null,
    var lastUpdateTime: Long = 0,
    var like: Int = 0,
) : DataSync() {
    /**
     * Set from the _id column when rows are read, and used by updateForCloud to target one row; it
     * is left out of equals and hashCode.
     */
    var id: Int = 0

    companion object {
        /**
         * Stamps the current time as lastUpdateTime and stores status in the like column.
         */
        fun getObject(contentFulId: String, status: Int): ContentLike =
            ContentLike(contentFulId, System.currentTimeMillis(), status)
    }

    /**
     * Writes the three own columns into the given object and returns that same object, so both
     * public builders share one column mapping.
     */
    private fun addContentValues(contentValues: ContentValues): ContentValues {
        contentValues.put(ContentLikeTable.CONTENT_ID, this.contentId)
        contentValues.put(ContentLikeTable.CONTENT_LAST_UPDATE_TIME, this.lastUpdateTime)
        contentValues.put(ContentLikeTable.CONTENT_LIKE, this.like)

        return contentValues
    }

    override fun getContentValueForUpdate(): ContentValues {
        return addContentValues(super.getContentValueForUpdate())
    }

    override fun getContentValues(): ContentValues {
        return addContentValues(super.getContentValues())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ContentLike) return false

        if (contentId != other.contentId) return false

        if (lastUpdateTime != other.lastUpdateTime) return false

        return like == other.like
    }

    override fun hashCode(): Int {
        // A null contentId hashes to 0 through Kotlin's nullable hashCode extension.
        var result = contentId.hashCode()
        result = 31 * result + lastUpdateTime.hashCode()
        result = 31 * result + like.hashCode()
        return result
    }

    override fun toString(): String {
        return id.toString() + ", " + contentId + ", " + lastUpdateTime + ", " + like
    }

}
