package com.philips.cdp.ohc.utility.datamodel.model.sessioncache;

import android.content.ContentResolver;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummaryContainer;

/**
 * Moves the offline summary of a cached session into the OfflineSessionSummary table once the
 * session itself has been copied to the Sessions table.
 */
public class OfflineSummaryHelper {

    private final OfflineSessionSummaryContainer cacheContainer = new OfflineSessionSummaryContainer() {
        @Override
        protected Uri getContentUri() {
            return DBConstants.OFFLINE_SESSION_SUMMARY_CACHE_CONTENT_URI;
        }
    };
    private final OfflineSessionSummaryContainer summaryContainer = new OfflineSessionSummaryContainer();

    /**
     * Reads the summary stored in the cache for the cached session and stores it again under the
     * session's new id. Nothing happens when the cache holds no summary for it.
     */
    public void insertOfflineSummaryCacheToOfflineSummary(ContentResolver contentResolver, Session cachedSession, long newSessionId) {
        OfflineSessionSummary summary = cacheContainer.getSessionsSummaryForSession(contentResolver, cachedSession);
        if (summary != null) {
            summary.setSessionId((int) newSessionId);
            summaryContainer.storeOfflineSessionSummery(contentResolver, summary);
        }
    }
}
