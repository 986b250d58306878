/*
 * Reads and writes brush head rows through a ContentResolver at the URI given by
 * getBrushHeadContentUri. Every read turns cursor rows into BrushHead objects through
 * getBrushHead. Most local writes set synced to 0 so that getBrushHeadsToSync picks the row up
 * again, and updateBHForCloud writes back what the cloud returns. Rows sharing a modelId get a
 * PRIMARY or SECONDARY status, ranked by lastConnectedTime. When a row moves up, the previous
 * holder moves down: primary to secondary and secondary to inactive. Deletion never removes a row;
 * it sets the status to DELETED.
 */
package com.philips.cdp.ohc.utility.datamodel.model.brushheads

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog

open class BrushHeadContainer {

    /**
     * Open so a subclass can point every query, insert and update in this class at another URI,
     * since each one calls this method.
     */
    open fun getBrushHeadContentUri(): Uri {
        return DBConstants.BRUSH_HEAD_CONTENT_URI
    }

    /**
     * Returns a new list when the cursor has rows and otherwise returns brushHeadList. Every
     * caller passes null, so no match or a null cursor gives null, never an empty list.
     */
    private fun queryBrushHeadList(
        contentResolver: ContentResolver,
        brushHeadList: ArrayList<BrushHead>?,
        selection: String?,
        selectionArgs: Array<String>?
    ): ArrayList<BrushHead>? {
        val cursor = contentResolver.query(
            getBrushHeadContentUri(),
            null,
            selection,
            selectionArgs,
            null
        )
        // use closes the cursor even if getBrushHead throws partway through the rows.
        return cursor?.use {
            if (it.count > 0) {
                val result = ArrayList<BrushHead>()
                // count > 0 guarantees a first row, so the do/while reads it before moveToNext
                // advances.
                it.moveToFirst()
                do {
                    result.add(getBrushHead(it))
                } while (it.moveToNext())
                result
            } else {
                brushHeadList
            }
        } ?: brushHeadList
    }


    fun getAllBrushHeads(resolver: ContentResolver?): List<BrushHead>? {
        // A null resolver gives null without querying.
        return resolver?.let { queryBrushHeadList(it, null, null, null) }
    }

    fun getAllBrushHeadsForProfile(
        resolver: ContentResolver?,
        profileId: String
    ): List<BrushHead>? {
        return resolver?.let {
            // The ORDER BY is written inside the selection text and sortOrder is null; the DELETED
            // ordinal is put into the text rather than bound as an argument.
            queryBrushHeadList(
                it,
                null,
                "profileID = ? AND status != ${TuscanyConstants.BRUSH_HEAD_STATUS.DELETED.ordinal} ORDER BY lastConnectedTime DESC",
                arrayOf(profileId)
            )
        }
    }

    fun getBrushHeadsForProfileId(
        resolver: ContentResolver?,
        profileId: String
    ): ArrayList<BrushHead>? {
        val selectionArgs = arrayOf(profileId)
        return resolver?.let {
            // Takes neither ordering nor a status filter, so DELETED and INACTIVE rows are
            // included; insertBrushHeadDetails relies on this for its duplicate check.
            queryBrushHeadList(
                it, null, "profileID =? ", selectionArgs
            )
        }
    }

    fun getBrushHeadsBasedOnStatus(
        resolver: ContentResolver?,
        profileId: String,
        status: TuscanyConstants.BRUSH_HEAD_STATUS
    ): ArrayList<BrushHead>? {
        // The status is matched by its ordinal, bound as a string argument after the profile id.
        val selectionArgs = arrayOf(profileId, status.ordinal.toString())
        return resolver?.let {
            queryBrushHeadList(
                it,
                null,
                "profileID = ? AND status = ?  ORDER BY lastConnectedTime DESC",
                selectionArgs
            )
        }
    }

    /**
     * Counts every row of the model across all profiles and statuses, DELETED included; a null
     * cursor counts as 0.
     */
    private fun getBrushHeadsBasedOnModelId(
        contentResolver: ContentResolver,
        modelId: Int
    ): Int {
        // Define the selection criteria and selection arguments
        val selection = "modelId = ? "
        val selectionArgs = arrayOf(modelId.toString())

        // Execute the query
        val cursor = contentResolver.query(
            getBrushHeadContentUri(),
            null,
            selection,
            selectionArgs,
            null
        )

        // Determine the count
        val count = cursor?.count ?: 0

        // Close the cursor
        cursor?.close()

        return count
    }

    fun getLastConnectedBrushHeadForProfileID(
        resolver: ContentResolver?,
        profileId: String
    ): BrushHead? {
        var brushHead: BrushHead? = null
        resolver?.let {
            // The current time is read when the query is built, so rows with a future
            // lastConnectedTime are skipped. The first row of the newest-first order is taken.
            val selection = "profileID = ? AND lastConnectedTime <= " + System.currentTimeMillis() +
                    " ORDER BY lastConnectedTime DESC"
            val args = arrayOf(profileId)
            val cursor = resolver.query(
                getBrushHeadContentUri(),
                null,
                selection,
                args,
                null
            )
            if (cursor != null) {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    brushHead = getBrushHead(cursor)
                }
                cursor.close()
            }
        }
        return brushHead
    }

    fun getBrushHeadsToSync(resolver: ContentResolver, profileId: String): ArrayList<BrushHead>? {
        // Finds rows whose synced column is 0, which every local write in this class except the
        // two percentage and ordered-zone paths sets; no match gives null.
        return queryBrushHeadList(
            resolver,
            null,
            "profileID = ? AND synced = 0",
            arrayOf(profileId)
        )
    }

    /**
     * Matches by serial number alone, so a row with the same serial in any profile is changed too;
     * it also marks the row unsynced.
     */
    private fun updateBHDataBaseStatus(
        serialNumber: String,
        contentResolver: ContentResolver,
        status: Int
    ) {
        val contentValues = ContentValues()
        contentValues.put("status", status)
        contentValues.put("synced", false)
        val whereClause = "serialNumber = ? "
        val where = arrayOf(serialNumber)
        contentResolver.update(getBrushHeadContentUri(), contentValues, whereClause, where)
    }

    /**
     * Expects the cursor to be positioned on a row that holds every column read here. active and
     * synced are true for any non-zero value.
     */
    fun getBrushHead(cursor: Cursor): BrushHead {
        val pidIndex = cursor.getColumnIndex("profileID")
        val serialNumberIndex = cursor.getColumnIndex("serialNumber")
        val lifeTimeLimitIndex = cursor.getColumnIndex("lifeTimeLimit")
        val lifeTimeUsageIndex = cursor.getColumnIndex("lifeTimeUsage")
        val statusIndex = cursor.getColumnIndex("status")
        val modelIdIndex = cursor.getColumnIndex("modelId")
        val ringIdIndex = cursor.getColumnIndex("ringId")
        val versionIndex = cursor.getColumnIndex("version")
        val activeIndex = cursor.getColumnIndex("active")
        val syncedIndex = cursor.getColumnIndex("synced")
        val guidIndex = cursor.getColumnIndex("dc_id")
        val lastConnectedTimeIndex = cursor.getColumnIndex("lastConnectedTime")
        val brushHeadPercent = cursor.getColumnIndex("elviVikPercent")
        val zone = cursor.getColumnIndex("zone")
        val brushHead = BrushHead()
        brushHead.profileId = cursor.getString(pidIndex)
        brushHead.serialNumber = cursor.getString(serialNumberIndex)
        brushHead.lifeTimeLimit = cursor.getInt(lifeTimeLimitIndex)
        brushHead.lifeTimeUsage = cursor.getInt(lifeTimeUsageIndex)
        brushHead.status = cursor.getInt(statusIndex)
        brushHead.modelId = cursor.getInt(modelIdIndex)
        brushHead.ringId = cursor.getInt(ringIdIndex)
        brushHead.version = cursor.getInt(versionIndex)
        brushHead.setActive(cursor.getInt(activeIndex) != 0)
        brushHead.setSynced(cursor.getInt(syncedIndex) != 0)
        brushHead.setGuid(cursor.getString(guidIndex))
        brushHead.usedPercentage = cursor.getFloat(brushHeadPercent)
        brushHead.setLastConnectedTime(cursor.getLong(lastConnectedTimeIndex))
        brushHead.brushHeadZone = cursor.getInt(zone)
        return brushHead
    }

    /**
     * Returns null when profileId is null or when the profile already has a row whose serial
     * matches ignoring case, even a DELETED one. Otherwise it demotes the model's current primary,
     * and its secondary when there are already two or more rows, then inserts the brush head with
     * whatever status it carries.
     */
    fun insertBrushHeadDetails(resolver: ContentResolver, brushHead: BrushHead): Uri? {
        if (brushHead.profileId != null) {
            val pID = brushHead.profileId
            val bhToCheck = getBrushHeadsForProfileId(resolver, pID)
            bhToCheck?.let {
                for (references in it) {
                    if (references.serialNumber.equals(brushHead.serialNumber, true)) {
                        //Duplicate Entry
                        TuscanyLog.d("Buffer", "Serial number of exists")
                        return null
                    }
                }
            }
            verifyAndUpdateStatus(resolver, brushHead.modelId, true)
            return resolver.insert(getBrushHeadContentUri(), brushHead.contentValues)
        }
        return null

    }

    /**
     * Expects primarySelectionResult to be on its first row already. It demotes that primary to
     * SECONDARY and, if a secondary exists, demotes the first one to INACTIVE.
     */
    private fun updatePrimarySelection(primarySelectionResult: Cursor, contentResolver: ContentResolver, secondarySelectionResult: Cursor?) {
        val primaryResult = primarySelectionResult.getString(primarySelectionResult.getColumnIndex("serialNumber"))
        TuscanyLog.d("Model", "Primary To Secondary SerialNumber: $primaryResult")
        updateBHDataBaseStatus(primaryResult!!, contentResolver, TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal)

        if (secondarySelectionResult != null && secondarySelectionResult.count > 0) {
            secondarySelectionResult.moveToFirst()
            val secondaryResult = secondarySelectionResult.getString(secondarySelectionResult.getColumnIndex("serialNumber"))
            TuscanyLog.d("Model", "Secondary To InActive SerialNumber : $secondaryResult")
            updateBHDataBaseStatus(secondaryResult!!, contentResolver, TuscanyConstants.BRUSH_HEAD_STATUS.INACTIVE.ordinal)
        }
    }

    /**
     * Called when the incoming head is not newer than the primary. With a secondary at 80 and an
     * incoming head at 90, the incoming head becomes SECONDARY and the old secondary becomes
     * INACTIVE. With an incoming head at 70, its own status is kept. With no secondary, it becomes
     * SECONDARY.
     */
    private fun updateSecondarySelection(secondarySelectionResult: Cursor?, brushHead: BrushHead, contentResolver: ContentResolver) {
        if (secondarySelectionResult != null && secondarySelectionResult.count > 0) {
            secondarySelectionResult.moveToFirst()
            val secondaryBHLastUsedTime = getBrushHead(secondarySelectionResult).lastConnectedTime
            val currentBrushHeadLastUsedTime = brushHead.lastConnectedTime

            // A more recently used brush head takes over the secondary slot
            if (secondaryBHLastUsedTime < currentBrushHeadLastUsedTime) {
                brushHead.status = TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
                val secondaryResult = secondarySelectionResult.getString(secondarySelectionResult.getColumnIndex("serialNumber"))
                TuscanyLog.d("Model", "Secondary To InActive SerialNumber : $secondaryResult")
                updateBHDataBaseStatus(secondaryResult!!, contentResolver, TuscanyConstants.BRUSH_HEAD_STATUS.INACTIVE.ordinal)
            }
        } else {
            brushHead.status = TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
        }
    }

    /**
     * Ranks and inserts each head in turn. Each loop queries after the previous insert, so earlier
     * items in the list take part in ranking later ones. Returns the number of inserts that gave
     * back a non-null Uri.
     */
    fun insertAndUpdateBrushHeadListStatus(brushHeadList: List<BrushHead>, resolver: ContentResolver): Int {
        var count = 0
        for (brushHead in brushHeadList) {
            val whereArgs = arrayOf(brushHead.modelId.toString())
            val primarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
            val secondarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
            // Matches by modelId only, so heads of every profile with that model compete for the
            // same PRIMARY and SECONDARY slots.
            val primarySelectionResult = resolver.query(getBrushHeadContentUri(), null, primarySelection, whereArgs, null)
            val secondarySelectionResult = resolver.query(getBrushHeadContentUri(), null, secondarySelection, whereArgs, null)
            //Primary Brush Head selection
            if (primarySelectionResult != null && primarySelectionResult.count > 0) {
                primarySelectionResult.moveToFirst()
                val primaryBHLastUsedTime = getBrushHead(primarySelectionResult).lastConnectedTime
                val currentBrushHeadLastUsedTime = brushHead.lastConnectedTime
                //Implemented for last used brush head will be primary if more than one exists
                if (primaryBHLastUsedTime < currentBrushHeadLastUsedTime) {
                    brushHead.status = TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
                    // Primary Brush Head selection
                    updatePrimarySelection(primarySelectionResult, resolver, secondarySelectionResult)
                } else {
                    updateSecondarySelection(secondarySelectionResult, brushHead, resolver)
                }
            } else {
                // With no stored primary for the model, the incoming head becomes PRIMARY and
                // nothing else is changed.
                brushHead.status = TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
            }
            // Both cursors are closed before the insert, whichever branch was taken.
            primarySelectionResult?.close()
            secondarySelectionResult?.close()
            if (resolver.insert(getBrushHeadContentUri(), brushHead.contentValues) != null) {
                count++
            }
        }
        return count
    }

    /**
     * Does nothing when profileId is null. Unless a stored row for this profile and serial is
     * already PRIMARY, it demotes the model's primary, which clears the way for the updated row's
     * own status.
     */
    private fun statusChangeRequired(contentResolver: ContentResolver, brushHead: BrushHead) {
        val bh: BrushHead?
        val pid = brushHead.profileId
        if (pid != null) {
            bh = getBHForSerialNumber(pid, brushHead.serialNumber, contentResolver)
            if (!(bh != null && bh.status == TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal)) {
                verifyAndUpdateStatus(contentResolver, brushHead.modelId, false)
            }
        }
    }

    /**
     * countValue is the model's row count before any change. The primary always moves to
     * SECONDARY. The old secondary becomes INACTIVE only when there are more than two rows, or
     * more than one during an insert. With a primary and a secondary stored, an insert gives count
     * 2 and demotes both, while an update leaves the secondary as it is.
     */
    private fun verifyAndUpdateStatus(contentResolver: ContentResolver, modelId: Int, dbInsertion: Boolean) {
        val whereArgs = arrayOf(modelId.toString())
        val primarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
        val secondarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
        val countValue = getBrushHeadsBasedOnModelId(contentResolver, modelId)
        val primarySelectionResult = contentResolver.query(getBrushHeadContentUri(), null, primarySelection, whereArgs, null)
        val secondarySelectionResult = contentResolver.query(getBrushHeadContentUri(), null, secondarySelection, whereArgs, null)
        if (primarySelectionResult != null && primarySelectionResult.count > 0) {
            primarySelectionResult.moveToFirst()

            val primaryResult = primarySelectionResult.getString(primarySelectionResult.getColumnIndex("serialNumber"))
            TuscanyLog.d("Model", "Primary To Secondary SerialNumber: $primaryResult")
            updateBHDataBaseStatus(primaryResult!!, contentResolver, TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal)

            if (secondarySelectionResult != null && (countValue > 2 || (countValue > 1 && dbInsertion)) && secondarySelectionResult.count > 0) {
                secondarySelectionResult.moveToFirst()
                val secondaryResult = secondarySelectionResult.getString(secondarySelectionResult.getColumnIndex("serialNumber"))
                TuscanyLog.d("Model", "Secondary To InActive Invoked : $secondaryResult")
                updateBHDataBaseStatus(secondaryResult!!, contentResolver, TuscanyConstants.BRUSH_HEAD_STATUS.INACTIVE.ordinal)
            }
        }
        primarySelectionResult?.close()
        secondarySelectionResult?.close()
    }

    /**
     * Returns the first row matching both profile and serial, or null when the resolver is null or
     * nothing matches.
     */
    fun getBHForSerialNumber(profileId: String, serialNumber: String, resolver: ContentResolver?): BrushHead? {
        var brushHead: BrushHead? = null
        //used for brush head status, serial number verification
        resolver?.let {
            val selection = "profileID = ? AND serialNumber = ? "
            val args = arrayOf(profileId, serialNumber)
            val cursor = resolver.query(
                getBrushHeadContentUri(),
                null, selection, args, null
            )
            if (cursor != null) {
                if (cursor.count > 0) {

                    cursor.moveToFirst()
                    brushHead = getBrushHead(cursor)
                }
                cursor.close()
            }
        }
        return brushHead
    }

    /**
     * Ignores the profile, so when several profiles hold the same serial the first row the
     * provider returns is used.
     */
    fun getBHOnlyBySerialNumber(serialNumber: String, resolver: ContentResolver?): BrushHead? {
        var brushHead: BrushHead? = null

        resolver?.let {
            val selection = "serialNumber = ? "
            val args = arrayOf(serialNumber)
            val cursor = resolver.query(
                getBrushHeadContentUri(),
                null, selection, args, null
            )
            if (cursor != null) {
                if (cursor.count > 0) {

                    cursor.moveToFirst()
                    brushHead = getBrushHead(cursor)
                }
                cursor.close()
            }
        }
        return brushHead
    }

    /**
     * statusChangeRequired must run first, because it reads the stored status before this update
     * overwrites it. Setting synced false on the object makes getBHUpdatedContentValues write 0.
     */
    fun updateBrushHead(resolver: ContentResolver, brushHead: BrushHead): Int {

        //----------Serial number change - Status also updates-------
        statusChangeRequired(resolver, brushHead)
        brushHead.setSynced(false)
        val strWhereClause = "serialNumber = ? AND modelId = ? "
        val whereArgs = arrayOf(brushHead.serialNumber, brushHead.modelId.toString())
        return resolver.update(getBrushHeadContentUri(),
            brushHead.getBHUpdatedContentValues(), strWhereClause, whereArgs)
    }

    /**
     * Writes only version, dc_id and synced, matched by serial across profiles; a null resolver
     * gives 0. A null serial becomes the text "null" through toString().
     */
    fun updateBHForCloud(brushHead: BrushHead, resolver: ContentResolver?): Int {
        var noOfRowsUpdated = 0
        resolver?.let {
            val contentValues = brushHead.contentValuesForCloud
            val whereArgs = arrayOf(brushHead.serialNumber.toString())
            val whereClause = "serialNumber = ?"
            noOfRowsUpdated = it.update(getBrushHeadContentUri(), contentValues, whereClause, whereArgs)
        }
        return noOfRowsUpdated
    }

    /**
     * Goes by the status held in the object, not the stored one. When that status is PRIMARY,
     * every SECONDARY row of the model is promoted before the soft delete. The returned count
     * covers only the rows marked DELETED.
     */
    fun deleteBrushHead(resolver: ContentResolver, brushHead: BrushHead): Int {
        if(brushHead.status == TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal) {
            val args = arrayOf(brushHead.modelId.toString(),
                TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal.toString())
            val values = ContentValues()
            values.put("status", TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal)
            values.put("synced", false)
            resolver.update(getBrushHeadContentUri(), values,
                "modelId =? AND status =?", args)
        }
        val whereArgs = arrayOf(brushHead.serialNumber.toString())
        val whereClause = "serialNumber =? "
        val contentValues = ContentValues()
        contentValues.put("status", TuscanyConstants.BRUSH_HEAD_STATUS.DELETED.ordinal)
        contentValues.put("synced", false)
        return resolver.update(getBrushHeadContentUri(), contentValues, whereClause, whereArgs)
    }

    /**
     * Follows the same order as updateBrushHead: the status check runs first, then the row is
     * matched by model and serial and updated with getBHPercentUpdatedContentValues.
     */
    fun updateBrushHeadUsesPercent(resolver: ContentResolver, brushHead: BrushHead): Int {

        //Serial number change - Status also updates
        statusChangeRequired(resolver, brushHead)
        brushHead.setSynced(false)

        val strWhereClause = "modelId = ? AND serialNumber = ? "
        val whereArgs = arrayOf(brushHead.modelId.toString(), brushHead.serialNumber)

        return resolver.update(
            getBrushHeadContentUri(),
            brushHead.getBHPercentUpdatedContentValues(),
            strWhereClause,
            whereArgs
        )
    }

    fun updateAllBrushHeadsStatusToOrdered(profileId: String, resolver: ContentResolver): Int {
        // Zone 2 (EXPIRED) moves to 5 (ORDER_COMPLETED) and 1 (WARNING) moves to 4
        // (ORDER_COMPLETED_IN_WARNING). The new values match neither query, so the two calls can
        // run in either order and no row moves twice. The result is the sum of rows changed.
        return brushHeadsStatusToOrdered(profileId, resolver, 2, 5) +
                brushHeadsStatusToOrdered(profileId, resolver, 1, 4)
    }

    /**
     * Changes only the zone and leaves synced as it was, unlike updateBrushHeadZone.
     */
    private fun brushHeadsStatusToOrdered(pid: String, contentResolver: ContentResolver, zone: Int, orderedStatus: Int): Int {
        val whereArgs = arrayOf(zone.toString(), pid)
        val contentValues = ContentValues()
        contentValues.put("zone", orderedStatus.toString())
        val whereClause = "zone = ? AND profileID = ?"
        return contentResolver.update(getBrushHeadContentUri(), contentValues, whereClause, whereArgs)
    }

    /**
     * Includes every profile and every status; no match gives null.
     */
    fun getBHListForModelId(modelId: Int, resolver: ContentResolver?): ArrayList<BrushHead>? {
        return resolver?.let {
            queryBrushHeadList (
                it,
                null,
                "modelId = ? ",
                arrayOf(modelId.toString())
            )
        }
    }

    /**
     * Overwrites lifeTimeUsage with the given value rather than adding to it, matched by serial
     * across profiles, and marks the row unsynced.
     */
    fun updateBrushHeadLifeTimeUsage(
        resolver: ContentResolver,
        serialNumber: String,
        usageValue: Int
    ): Int {
        val whereClause = "serialNumber = ? "
        val whereArgs = arrayOf(serialNumber)
        val contentValues = ContentValues()
        contentValues.put("lifeTimeUsage", usageValue)
        contentValues.put("synced", false)

        val noOfRowsUpdated = resolver.update(getBrushHeadContentUri(), contentValues, whereClause, whereArgs)

        return noOfRowsUpdated
    }

    /**
     * Sets the zone and marks the row unsynced for every row with this serial; returns the number
     * of rows changed.
     */
    fun updateBrushHeadZone(resolver: ContentResolver, serialNumber: String, brushHeadZone: Int): Int {
        val whereClause = "serialNumber = ? "
        val whereArgs = arrayOf(serialNumber)
        val contentValues = ContentValues()
        contentValues.put("zone", brushHeadZone)
        contentValues.put("synced", false)

        val noOfRowsUpdated = resolver.update(getBrushHeadContentUri(), contentValues, whereClause, whereArgs)

        return noOfRowsUpdated
    }

    fun bulkDeleteBrushHeads(resolver: ContentResolver, brushHeads: List<BrushHead>): Int {
        //bulk update the brush heads table to Deleted state using all serial numbers in brushHeads
        if (brushHeads.isEmpty()) {
            return 0
        }
        val listSNos = ArrayList<String>(brushHeads.size)
        for (brushHead in brushHeads) {
            listSNos.add(brushHead.serialNumber)
        }
        // Builds one placeholder per serial, so three heads give "serialNumber IN (?,?,?)", bound
        // in list order.
        val whereClause = "serialNumber IN (" + listSNos.joinToString(",") { "?" } + ")"
        val contentValues = ContentValues()
        contentValues.put("status", TuscanyConstants.BRUSH_HEAD_STATUS.DELETED.ordinal)
        contentValues.put("synced", false)
        return resolver.update(getBrushHeadContentUri(), contentValues, whereClause, listSNos.toTypedArray())
    }

    /**
     * Passes each head's full getContentValues to bulkInsert as it is, with no duplicate check and
     * no primary or secondary ranking; an empty list gives 0 without calling the resolver.
     */
    fun insertBulkBrushHeads(resolver: ContentResolver, brushHeadArrayList: ArrayList<BrushHead>): Int {
        var rowsInserted = 0
        if (brushHeadArrayList.isNotEmpty()) {
            //prepare valuesArray for bulkInsert
            val valuesArray = arrayOfNulls<ContentValues>(brushHeadArrayList.size)
            for (index in brushHeadArrayList.indices) {
                val brushHead = brushHeadArrayList[index]
                valuesArray[index] = brushHead.contentValues
            }
            rowsInserted = resolver.bulkInsert(getBrushHeadContentUri(), valuesArray)
        }
        return rowsInserted
    }
}
