package com.philips.cdp.ohc.utility.datamodel.model.insightgeneric

import android.content.ContentValues

import com.philips.cdp.ohc.utility.datamodel.model.DataSync

/**
 * Entity class to represent a single row of Insight data table.
 */
data class Insight(/**
 * Bucket id.
 *
 * @param bucketId
 * Value to be set to bucketId.
 * @see bucketId
 */
                   var bucketId: String? = null,
                   /**
                    * Rule id.
                    *
                    * @param ruleId
                    * Value to be set to ruleId.
                    * @see ruleId
                    */
                   var ruleId: String? = null,
                   /**
                    * Contentful id.
                    *
                    * @param contentFulId
                    * Value to be set to contentFulId.
                    * @see contentFulId
                    */
                   var contentFulId: String? = null,
                   /**
                    * Time stamp.
                    *
                    * @param timeStamp
                    * Value to be set to timeStamp.
                    * @see timeStamp
                    */
                   var timeStamp: Long = 0,
                   /**
                    * Insight version.
                    *
                    * @param insightVersion
                    * Value to be set to insightVersion.
                    * @see insightVersion
                    */
                   var insightVersion: Int? = null,

                   /**
                    * firstDayOfWeek.
                    *
                    * @param firstDayOfWeek
                    * Value to be set to firstDayOfWeek.
                    */
                   var firstDayOfWeek: Int = 1) : DataSync() {
    /**
     * Row key read from "_id". It sits outside the constructor, so equals and hashCode ignore it
     * and getContentValues never writes it.
     */
    var id: Int = 0

    /**
     * Two Insights are equal when their six constructor fields match. id and the fields inherited
     * from DataSync are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other !is Insight) false else insightData(other)
    }

    private fun insightData(other: Insight): Boolean {
        return bucketId == other.bucketId && ruleId == other.ruleId && contentFulId == other.contentFulId && timeStamp == other.timeStamp && insightVersion == other.insightVersion && firstDayOfWeek == other.firstDayOfWeek
    }


    /**
     * Only contentFulId, timeStamp and firstDayOfWeek are added to the base values. bucketId,
     * ruleId and insightVersion keep their stored values on update.
     */
    override fun getContentValueForUpdate(): ContentValues {
        val value = super.getContentValueForUpdate()
        value.put("contentFulId", contentFulId)
        value.put("timeStamp", timeStamp)
        value.put("firstDayOfWeek", firstDayOfWeek)
        return value
    }

    override fun getContentValues(): ContentValues {
        val value = super.getContentValues()
        value.put("bucketId", bucketId)
        value.put("ruleId", ruleId)
        value.put("contentFulId", contentFulId)
        value.put("timeStamp", timeStamp)
        value.put("insightVersion", insightVersion)
        value.put("firstDayOfWeek", firstDayOfWeek)
        return value
    }

    /**
     * Uses the same six fields as insightData, so equal objects share a hash. Any field added to
     * one must be added to the other.
     */
    override fun hashCode(): Int {
        var result = bucketId?.hashCode() ?: 0
        result = 31 * result + (ruleId?.hashCode() ?: 0)
        result = 31 * result + (contentFulId?.hashCode() ?: 0)
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + (insightVersion?.hashCode() ?: 0)
        result = 31 * result + firstDayOfWeek.hashCode()
        return result
    }

    override fun toString(): String {
        return (this.id).toString() + ", " + this.bucketId + ", " + this.ruleId + ", " + this.contentFulId + ", " + this.timeStamp + ", " + this.firstDayOfWeek

    }
}
