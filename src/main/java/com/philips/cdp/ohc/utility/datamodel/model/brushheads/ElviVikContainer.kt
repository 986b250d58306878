package com.philips.cdp.ohc.utility.datamodel.model.brushheads

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog

open class ElviVikContainer {

    /**
     * Every query and update in this class goes through this URI, so an override redirects all of
     * them.
     */
    open fun getElviVikContentUri(): Uri {
        return DBConstants.ELVIVIK_CONTENT_URI
    }

    private fun queryElviVikList(
        contentResolver: ContentResolver,
        elviVikList: ArrayList<ElviVik>?,
        selection: String?,
        selectionArgs: Array<String>?
    ): ArrayList<ElviVik>? {
        val cursor = contentResolver.query(
            getElviVikContentUri(),
            null,
            selection,
            selectionArgs,
            null
        )
        // Yields the fallback list, null from every caller, for both a null cursor and an empty
        // result, so callers get null rather than an empty list.
        return cursor?.use {
            if (it.count > 0) {
                val result = ArrayList<ElviVik>()
                it.moveToFirst()
                do {
                    result.add(getElviVik(it))
                } while (it.moveToNext())
                result
            } else {
                elviVikList
            }
        } ?: elviVikList
    }


    fun getAllBrushHeads(resolver: ContentResolver?): List<ElviVik>? {
        return resolver?.let { queryElviVikList(it, null, null, null) }
    }

    fun getAllBrushHeadsForProfile(
        resolver: ContentResolver?,
        profileId: String
    ): List<ElviVik>? {
        return resolver?.let {
            queryElviVikList(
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
    ): ArrayList<ElviVik>? {
        val selectionArgs = arrayOf(profileId)
        return resolver?.let {
            queryElviVikList(
                it, null, "profileID =? ", selectionArgs
            )
        }
    }

    fun getBrushHeadsBasedOnStatus(
        resolver: ContentResolver?,
        profileId: String,
        status: TuscanyConstants.BRUSH_HEAD_STATUS
    ): ArrayList<ElviVik>? {
        val selectionArgs = arrayOf(profileId, status.ordinal.toString())
        return resolver?.let {
            queryElviVikList(
                it,
                null,
                "profileID = ? AND status = ?  ORDER BY lastConnectedTime DESC",
                selectionArgs
            )
        }
    }

    /**
     * Returns the number of rows for the model across all profiles and statuses, or 0 when the
     * query returns no cursor.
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
            getElviVikContentUri(),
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

    fun getLastConnectedElviVikForProfileID(
        resolver: ContentResolver?,
        profileId: String
    ): ElviVik? {
        var elviVik: ElviVik? = null
        resolver?.let {
            // The time bound excludes rows stamped in the future. The first row of the descending
            // order is the most recently connected head.
            val selection = "profileID = ? AND lastConnectedTime <= " + System.currentTimeMillis() +
                    " ORDER BY lastConnectedTime DESC"
            val args = arrayOf(profileId)
            val cursor = resolver.query(
                getElviVikContentUri(),
                null,
                selection,
                args,
                null
            )
            if (cursor != null) {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    elviVik = getElviVik(cursor)
                }
                cursor.close()
            }
        }
        return elviVik
    }

    /**
     * Rows whose synced flag is 0. Deleted rows are included, so their status can be sent too.
     */
    fun getBrushHeadsToSync(resolver: ContentResolver, profileId: String): ArrayList<ElviVik>? {
        return queryElviVikList(
            resolver,
            null,
            "profileID = ? AND synced = 0",
            arrayOf(profileId)
        )
    }

    private fun updateBHDataBaseStatus(
        serialNumber: String,
        contentResolver: ContentResolver,
        status: Int
    ) {
        val contentValues = ContentValues()
        contentValues.put("status", status)
        // Clearing synced makes the change show up in getBrushHeadsToSync.
        contentValues.put("synced", false)
        val whereClause = "serialNumber = ? "
        val where = arrayOf(serialNumber)
        contentResolver.update(getElviVikContentUri(), contentValues, whereClause, where)
    }

    /**
     * Expects the cursor positioned on a row with every column present, which a null projection
     * provides. active and synced are stored as integers where any non-zero value means true, and
     * dc_id fills the guid.
     */
    fun getElviVik(cursor: Cursor): ElviVik {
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
        val elviVikPercent = cursor.getColumnIndex("elviVikPercent")
        val zone = cursor.getColumnIndex("zone")
        val elviVik = ElviVik()
        elviVik.profileId = cursor.getString(pidIndex)
        elviVik.serialNumber = cursor.getString(serialNumberIndex)
        elviVik.lifeTimeLimit = cursor.getInt(lifeTimeLimitIndex)
        elviVik.lifeTimeUsage = cursor.getInt(lifeTimeUsageIndex)
        elviVik.status = cursor.getInt(statusIndex)
        elviVik.modelId = cursor.getInt(modelIdIndex)
        elviVik.ringId = cursor.getInt(ringIdIndex)
        elviVik.version = cursor.getInt(versionIndex)
        elviVik.setActive(cursor.getInt(activeIndex) != 0)
        elviVik.setSynced(cursor.getInt(syncedIndex) != 0)
        elviVik.setGuid(cursor.getString(guidIndex))
        elviVik.usedPercentage = cursor.getFloat(elviVikPercent)
        elviVik.setLastConnectedTime(cursor.getLong(lastConnectedTimeIndex))
        elviVik.elviVikZone = cursor.getInt(zone)
        return elviVik
    }

    /**
     * Returns null when profileId is null or when the serial already exists for the profile. The
     * serial comparison ignores case and includes deleted rows.
     */
    fun insertElviVikDetails(resolver: ContentResolver, elviVik: ElviVik): Uri? {
        if (elviVik.profileId != null) {
            val pID = elviVik.profileId
            val bhToCheck = getBrushHeadsForProfileId(resolver, pID)
            bhToCheck?.let {
                for (references in it) {
                    if (references.serialNumber.equals(elviVik.serialNumber, true)) {
                        //Duplicate Entry
                        TuscanyLog.d("Buffer", "Serial number of exists")
                        return null
                    }
                }
            }
            // Demotes the model's existing heads before the new row lands, so the new row's own
            // status is not counted yet.
            verifyAndUpdateStatus(resolver, elviVik.modelId, true)
            return resolver.insert(getElviVikContentUri(), elviVik.contentValues)
        }
        return null

    }

    /**
     * The primary cursor must already be positioned on its row by the caller.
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
     * Only reached when the head is not newer than the primary. It takes the secondary slot if
     * none exists or if it is newer than the current secondary. Otherwise its incoming status is
     * kept.
     */
    private fun updateSecondarySelection(secondarySelectionResult: Cursor?, elviVik: ElviVik, contentResolver: ContentResolver) {
        if (secondarySelectionResult != null && secondarySelectionResult.count > 0) {
            secondarySelectionResult.moveToFirst()
            val secondaryBHLastUsedTime = getElviVik(secondarySelectionResult).lastConnectedTime
            val currentElviVikLastUsedTime = elviVik.lastConnectedTime

            // A more recently used brush head takes over the secondary slot
            if (secondaryBHLastUsedTime < currentElviVikLastUsedTime) {
                elviVik.status = TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
                val secondaryResult = secondarySelectionResult.getString(secondarySelectionResult.getColumnIndex("serialNumber"))
                TuscanyLog.d("Model", "Secondary To InActive SerialNumber : $secondaryResult")
                updateBHDataBaseStatus(secondaryResult!!, contentResolver, TuscanyConstants.BRUSH_HEAD_STATUS.INACTIVE.ordinal)
            }
        } else {
            elviVik.status = TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
        }
    }

    /**
     * Ranks each head by lastConnectedTime before inserting it. With a stored primary at 100 and a
     * secondary at 50, a head at 120 becomes primary, 100 drops to secondary and 50 goes inactive.
     * A head at 80 becomes secondary and 50 goes inactive. Ties keep the stored head in place. No
     * duplicate check is made here, and the passed objects' status is overwritten.
     */
    fun insertAndUpdateElviVikListStatus(elviVikList: List<ElviVik>, resolver: ContentResolver): Int {
        var count = 0
        for (elviVik in elviVikList) {
            val whereArgs = arrayOf(elviVik.modelId.toString())
            val primarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
            val secondarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
            val primarySelectionResult = resolver.query(getElviVikContentUri(), null, primarySelection, whereArgs, null)
            // Both queries match on modelId alone, so heads of every profile compete for the same
            // slots. They are re-run for each item, so earlier inserts in the list affect later
            // ones.
            val secondarySelectionResult = resolver.query(getElviVikContentUri(), null, secondarySelection, whereArgs, null)
            //Primary Brush Head selection
            if (primarySelectionResult != null && primarySelectionResult.count > 0) {
                primarySelectionResult.moveToFirst()
                val primaryBHLastUsedTime = getElviVik(primarySelectionResult).lastConnectedTime
                val currentElviVikLastUsedTime = elviVik.lastConnectedTime
                //Implemented for last used brush head will be primary if more than one exists
                if (primaryBHLastUsedTime < currentElviVikLastUsedTime) {
                    elviVik.status = TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
                    // Primary Brush Head selection
                    updatePrimarySelection(primarySelectionResult, resolver, secondarySelectionResult)
                } else {
                    updateSecondarySelection(secondarySelectionResult, elviVik, resolver)
                }
            } else {
                elviVik.status = TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
            }
            // Both cursors are closed before the insert, whichever branch ran.
            primarySelectionResult?.close()
            secondarySelectionResult?.close()
            if (resolver.insert(getElviVikContentUri(), elviVik.contentValues) != null) {
                count++
            }
        }
        return count
    }

    /**
     * Reshuffles ranks unless the stored row for this profile and serial is already primary. A
     * missing row counts as not primary. Nothing happens when profileId is null.
     */
    private fun statusChangeRequired(contentResolver: ContentResolver, elviVik: ElviVik) {
        val bh: ElviVik?
        val pid = elviVik.profileId
        if (pid != null) {
            bh = getBHForSerialNumber(pid, elviVik.serialNumber, contentResolver)
            if (!(bh != null && bh.status == TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal)) {
                verifyAndUpdateStatus(contentResolver, elviVik.modelId, false)
            }
        }
    }

    /**
     * Re-ranks one model's heads before a write: the current primary becomes secondary, and the
     * current secondary becomes inactive only when the model already has more than two rows, or
     * more than one when a new row is about to be inserted. For example, inserting a third head
     * finds a count of 2, so the old secondary is retired.
     */
    private fun verifyAndUpdateStatus(contentResolver: ContentResolver, modelId: Int, dbInsertion: Boolean) {
        val whereArgs = arrayOf(modelId.toString())
        val primarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
        val secondarySelection = "modelId = ? AND status =  " + TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal
        // Counts every row of the model, whatever its status or profile, and is taken before any
        // status is rewritten.
        val countValue = getBrushHeadsBasedOnModelId(contentResolver, modelId)
        val primarySelectionResult = contentResolver.query(getElviVikContentUri(), null, primarySelection, whereArgs, null)
        val secondarySelectionResult = contentResolver.query(getElviVikContentUri(), null, secondarySelection, whereArgs, null)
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
     * Returns the first matching row, or null when the resolver is null or nothing matches.
     */
    fun getBHForSerialNumber(profileId: String, serialNumber: String, resolver: ContentResolver?): ElviVik? {
        var elviVik: ElviVik? = null
        //used for brush head status, serial number verification
        resolver?.let {
            val selection = "profileID = ? AND serialNumber = ? "
            val args = arrayOf(profileId, serialNumber)
            val cursor = resolver.query(
                getElviVikContentUri(),
                null, selection, args, null
            )
            if (cursor != null) {
                if (cursor.count > 0) {

                    cursor.moveToFirst()
                    elviVik = getElviVik(cursor)
                }
                cursor.close()
            }
        }
        return elviVik
    }

    /**
     * Matches across all profiles and returns the first row found, or null.
     */
    fun getBHOnlyBySerialNumber(serialNumber: String, resolver: ContentResolver?): ElviVik? {
        var elviVik: ElviVik? = null

        resolver?.let {
            val selection = "serialNumber = ? "
            val args = arrayOf(serialNumber)
            val cursor = resolver.query(
                getElviVikContentUri(),
                null, selection, args, null
            )
            if (cursor != null) {
                if (cursor.count > 0) {

                    cursor.moveToFirst()
                    elviVik = getElviVik(cursor)
                }
                cursor.close()
            }
        }
        return elviVik
    }

    fun updateElviVik(resolver: ContentResolver, elviVik: ElviVik): Int {

        //----------Serial number change - Status also updates-------
        statusChangeRequired(resolver, elviVik)
        // Cleared on the object before its update values are built.
        elviVik.setSynced(false)
        val strWhereClause = "serialNumber = ? AND modelId = ? "
        val whereArgs = arrayOf(elviVik.serialNumber, elviVik.modelId.toString())
        // Matches on both serial and modelId, so a serial stored under a different model is left
        // unchanged.
        return resolver.update(getElviVikContentUri(),
            elviVik.getBHUpdatedContentValues(), strWhereClause, whereArgs)
    }

    /**
     * Matches on serial only, across profiles. Returns 0 when the resolver is null.
     */
    fun updateBHForCloud(elviVik: ElviVik, resolver: ContentResolver?): Int {
        var noOfRowsUpdated = 0
        resolver?.let {
            val contentValues = elviVik.contentValuesForCloud
            val whereArgs = arrayOf(elviVik.serialNumber.toString())
            val whereClause = "serialNumber = ?"
            noOfRowsUpdated = it.update(getElviVikContentUri(), contentValues, whereClause, whereArgs)
        }
        return noOfRowsUpdated
    }

    /**
     * A soft delete: the row stays with status DELETED and is flagged unsynced. The returned count
     * covers only this row's update, not the promotion.
     */
    fun deleteElviVik(resolver: ContentResolver, elviVik: ElviVik): Int {
        // Relies on the passed object's status, not the stored one. Deleting a primary promotes
        // every secondary of the same model first, so the model keeps a primary.
        if(elviVik.status == TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal) {
            val args = arrayOf(elviVik.modelId.toString(),
                TuscanyConstants.BRUSH_HEAD_STATUS.SECONDARY.ordinal.toString())
            val values = ContentValues()
            values.put("status", TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal)
            values.put("synced", false)
            resolver.update(getElviVikContentUri(), values,
                "modelId =? AND status =?", args)
        }
        val whereArgs = arrayOf(elviVik.serialNumber.toString())
        val whereClause = "serialNumber =? "
        val contentValues = ContentValues()
        contentValues.put("status", TuscanyConstants.BRUSH_HEAD_STATUS.DELETED.ordinal)
        contentValues.put("synced", false)
        return resolver.update(getElviVikContentUri(), contentValues, whereClause, whereArgs)
    }

    fun updateElviVikUsesPercent(resolver: ContentResolver, elviVik: ElviVik): Int {

        //Serial number change - Status also updates
        statusChangeRequired(resolver, elviVik)
        // Cleared on the object before its percent values are built.
        elviVik.setSynced(false)

        val strWhereClause = "modelId = ? AND serialNumber = ? "
        val whereArgs = arrayOf(elviVik.modelId.toString(), elviVik.serialNumber)

        return resolver.update(
            getElviVikContentUri(),
            elviVik.getBHPercentUpdatedContentValues(),
            strWhereClause,
            whereArgs
        )
    }

    /**
     * Moves zone 2 to 5 and zone 1 to 4 for one profile. No target value is also a source, so the
     * two updates cannot interfere. Returns the total rows changed.
     */
    fun updateAllBrushHeadsStatusToOrdered(profileId: String, resolver: ContentResolver): Int {
        return brushHeadsStatusToOrdered(profileId, resolver, 2, 5) +
                brushHeadsStatusToOrdered(profileId, resolver, 1, 4)
    }

    private fun brushHeadsStatusToOrdered(pid: String, contentResolver: ContentResolver, zone: Int, orderedStatus: Int): Int {
        val whereArgs = arrayOf(zone.toString(), pid)
        val contentValues = ContentValues()
        contentValues.put("zone", orderedStatus.toString())
        val whereClause = "zone = ? AND profileID = ?"
        return contentResolver.update(getElviVikContentUri(), contentValues, whereClause, whereArgs)
    }

    fun getBHListForModelId(modelId: Int, resolver: ContentResolver?): ArrayList<ElviVik>? {
        return resolver?.let {
            queryElviVikList (
                it,
                null,
                "modelId = ? ",
                arrayOf(modelId.toString())
            )
        }
    }

    /**
     * Updates every row with this serial and marks it unsynced.
     */
    fun updateElviVikLifeTimeUsage(
        resolver: ContentResolver,
        serialNumber: String,
        usageValue: Int
    ): Int {
        val whereClause = "serialNumber = ? "
        val whereArgs = arrayOf(serialNumber)
        val contentValues = ContentValues()
        contentValues.put("lifeTimeUsage", usageValue)
        contentValues.put("synced", false)

        val noOfRowsUpdated = resolver.update(getElviVikContentUri(), contentValues, whereClause, whereArgs)

        return noOfRowsUpdated
    }

    /**
     * Updates every row with this serial and marks it unsynced.
     */
    fun updateElviVikZone(resolver: ContentResolver, serialNumber: String, elviVikZone: Int): Int {
        val whereClause = "serialNumber = ? "
        val whereArgs = arrayOf(serialNumber)
        val contentValues = ContentValues()
        contentValues.put("zone", elviVikZone)
        contentValues.put("synced", false)

        val noOfRowsUpdated = resolver.update(getElviVikContentUri(), contentValues, whereClause, whereArgs)

        return noOfRowsUpdated
    }

    fun bulkDeleteBrushHeads(resolver: ContentResolver, brushHeads: List<ElviVik>): Int {
        //bulk update the brush heads table to Deleted state using all serial numbers in brushHeads
        if (brushHeads.isEmpty()) {
            return 0
        }
        val listSNos = ArrayList<String>(brushHeads.size)
        for (elviVik in brushHeads) {
            listSNos.add(elviVik.serialNumber)
        }
        // One placeholder per serial. For example, three heads give "serialNumber IN (?,?,?)".
        val whereClause = "serialNumber IN (" + listSNos.joinToString(",") { "?" } + ")"
        val contentValues = ContentValues()
        contentValues.put("status", TuscanyConstants.BRUSH_HEAD_STATUS.DELETED.ordinal)
        contentValues.put("synced", false)
        return resolver.update(getElviVikContentUri(), contentValues, whereClause, listSNos.toTypedArray())
    }

    /**
     * Writes the given content values as they are, with no duplicate check and no status
     * re-ranking. Returns 0 for an empty list.
     */
    fun insertBulkBrushHeads(resolver: ContentResolver, elviVikArrayList: ArrayList<ElviVik>): Int {
        var rowsInserted = 0
        if (elviVikArrayList.isNotEmpty()) {
            //prepare valuesArray for bulkInsert
            val valuesArray = arrayOfNulls<ContentValues>(elviVikArrayList.size)
            for (index in elviVikArrayList.indices) {
                val elviVik = elviVikArrayList[index]
                valuesArray[index] = elviVik.contentValues
            }
            rowsInserted = resolver.bulkInsert(getElviVikContentUri(), valuesArray)
        }
        return rowsInserted
    }
}
