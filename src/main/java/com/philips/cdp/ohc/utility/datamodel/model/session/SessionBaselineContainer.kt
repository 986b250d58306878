package com.philips.cdp.ohc.utility.datamodel.model.session

import android.content.ContentResolver
import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants

/**
 * Baseline sessions have their own table. Because sessionContentUri is overridden below, every
 * inherited query and update runs against BaselineSession instead of the regular session table.
 */
class SessionBaselineContainer : SessionContainer() {

    /**
     * insert baseline session data
     *
     * @param resolver : Content resolver
     * @param session : Session Object
     * @return uri : URI of inserted session row
     */
    public override fun storeSession(
        resolver: ContentResolver,
        session: Session,
    ): Uri? {
        val uri = sessionContentUri
        val valuesForBaseline = session.contentValues

        // remove the time zone, not used in Session Baseline
        valuesForBaseline.remove("timeZone")

        // A positive id keeps the caller's row id. Otherwise the AUTOINCREMENT key on _id assigns
        // one.
        if (session.id > 0L) {
            valuesForBaseline.put("_id", session.id)
        }
        return resolver.insert(uri, valuesForBaseline)
    }

    /**
     * get baseline session
     *
     * @param resolver : Content resolver
     * @param profileId : ID of active profile
     * @return session : Baseline session
     */
    fun getBaselineSession(resolver: ContentResolver, profileId: String): Session? {
        val selectionArguments = arrayOf(profileId)
        val selection = "profileID = ? "
        //get Data from db
        val cursor = resolver.query(sessionContentUri, null, selection, selectionArguments, null)
        var session: Session? = null
        // Returns null when the cursor is null or empty. If several rows match the profile, only
        // the first is returned.
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                session = cursorToSession(cursor)
            }
            cursor.close()
        }
        return session
    }

    /**
     * mark session for update
     *
     * @param resolver : Content resolver
     * @param session : Session object
     * @return affected Rows : number of rows updated
     */
    fun markBaselineSessionForUpdate(resolver: ContentResolver, session: Session): Int {
        // Matches on _id alone. The result is 0 when no row has that id.
        val selection = "_id = ? "
        val selectionArgs = arrayOf(session.id.toString())
        return resolver.update(
            sessionContentUri,
            session.contentValueForUpdate,
            selection,
            selectionArgs
        )
    }

    /**
     * Get baseline session table uri
     *
     * @return : URI of Baseline session table
     */
    override fun getSessionContentUri(): Uri
        {
            return DBConstants.SESSION_BASELINE_CONTENT_URI
        }
}
