/*
 * Copies cached sessions into the main session table, together with their mouth-map scores and
 * offline summaries. It inherits SessionContainer but points the session URI at the cache. For
 * each cached session that is not yet consolidated, it inserts the row into the main session URI
 * and reads the new row id from the returned URI. It then uses the cached id and the new id to
 * copy the child rows, so they end up pointing at the new session. Every queried session is
 * returned to the caller.
 */
package com.philips.cdp.ohc.utility.datamodel.model.sessioncache;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscorescache.MouthMapScoreCacheContainer;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.List;

public class SessionCacheContainer extends SessionContainer {

    /**
     * moveSessionMouthMapAndOfflineDataCacheToMainTable queries through this method, so that read
     * goes to the cache table.
     */
    @Override
    protected Uri getSessionContentUri() {
        return DBConstants.SESSION_CACHE_CONTENT_URI;
    }

    /**
     * When the insert returns a null URI, that session's scores and summary are not copied.
     */
    private void insertSessionsFromCacheToSessionTable(final ContentResolver contentResolver, final List<Session> sessions) {
        long newSessionId;
        long cacheSessionId;
        OfflineSummaryHelper offlineSessionSummaryHelper = new OfflineSummaryHelper();
        for(Session session : sessions){
            ContentValues sessionValues = session.getContentValues();
            Uri sessionUri = contentResolver.insert(DBConstants.SESSION_CONTENT_URI, sessionValues);
            if(sessionUri != null){
                cacheSessionId = session.getId();
                // parseId reads the trailing numeric path segment, so a returned URI ending in /57
                // gives 57.
                newSessionId = ContentUris.parseId(sessionUri);
                TuscanyLog.d("TRACK_OFF", "insertSessionsFromCacheToSessionTable(): cacheSessionId"+cacheSessionId);
                TuscanyLog.d("TRACK_OFF", "insertSessionsFromCacheToSessionTable(): newSessionId"+newSessionId);
                insertMouthMapScoresFromCacheToMainTable(contentResolver, cacheSessionId, newSessionId);
                offlineSessionSummaryHelper.insertOfflineSummaryCacheToOfflineSummary(contentResolver,session,newSessionId);
            }
        }
    }
    
    private void insertMouthMapScoresFromCacheToMainTable(ContentResolver contentResolver, long cacheSessionId, long newSessionId) {
        MouthMapScoreCacheContainer mouthMapScoreCacheContainer = new MouthMapScoreCacheContainer();
        // Both ids are narrowed to int to match the score container's parameters.
        mouthMapScoreCacheContainer.insertMMScoresFromCacheToMainTable(contentResolver, (int)cacheSessionId, (int)newSessionId);
    }

    public List<Session> moveSessionMouthMapAndOfflineDataCacheToMainTable(final ContentResolver contentResolver){
        // All columns, no selection arguments and no sort order; only rows with isConsolidated = 0
        // are read.
        final Cursor cursor = contentResolver.query(getSessionContentUri(), null, "isConsolidated = 0", null, null);
        List<Session> sessions = getSessionsFromCursor(cursor);
        insertSessionsFromCacheToSessionTable(contentResolver, sessions);
        // The returned list holds all queried sessions, including any whose insert returned null.
        return sessions;
    }
}
