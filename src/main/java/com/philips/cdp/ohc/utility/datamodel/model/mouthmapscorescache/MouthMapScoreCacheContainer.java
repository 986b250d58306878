package com.philips.cdp.ohc.utility.datamodel.model.mouthmapscorescache;

import android.content.ContentResolver;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScoreContainer;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import java.util.List;

/**
 * The MouthMap scores of cached sessions, kept in the cache table until their session moves to
 * the main table.
 */
public class MouthMapScoreCacheContainer extends MouthMapScoreContainer {

    @Override
    protected Uri getMouthMapScoreContainerUri() {
        return DBConstants.TABLE_MOUTHMAPSCORES_CACHE_CONTENT_URI;
    }

    /**
     * Copies the cached scores of one session into the main table under the session's new id.
     * The cache rows are left in place.
     */
    public int insertMMScoresFromCacheToMainTable(ContentResolver contentResolver, int cacheSessionId, int newSessionId) {
        List<MouthMapScores> scores = getMouthMapPacketBySessionId(contentResolver, cacheSessionId);
        if (scores == null || scores.isEmpty()) {
            return 0;
        }
        for (MouthMapScores score : scores) {
            score.sessionId = newSessionId;
        }
        return new MouthMapScoreContainer().insertBulkMouthMapPackets(contentResolver, scores);
    }
}
