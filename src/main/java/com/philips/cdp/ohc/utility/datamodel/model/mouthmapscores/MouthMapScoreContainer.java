/*
 * Reads, writes and deletes per-session score rows through a ContentResolver, mostly against the
 * URI returned by getMouthMapScoreContainerUri. Each query method opens a cursor and hands it to
 * prepareMouthMapScoreList or prepareMouthMapScoreListMap. Those build MouthMapScores objects row
 * by row through getMouthMapScore, and the calling method then closes the cursor. The raw-query
 * methods put a complete SELECT statement, joining the score table with Sessions, in the selection
 * argument instead of a plain WHERE clause. No state is kept between calls, and query methods
 * return null when the resolver is null.
 */
package com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MouthMapScoreContainer {
    /**
     * Builds a parenthesized, comma-separated IN list with each id quoted. For example, {3, 7}
     * gives ('3','7'), and an empty array gives ().
     */
    private String buildSelectionArgsForInClause(int[] sessionIds) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i = 0; i < sessionIds.length; ++i) {
            builder.append("'");
            builder.append(sessionIds[i]);
            builder.append("'");
            // The comma goes only between elements, so none follows the last id.
            if (i + 1 < sessionIds.length) {
                builder.append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Looks up each column by name on every call, so it works for any projection holding these six
     * columns, including PelveRixScores.* and the explicit SELECT lists below. The cursor must
     * already be positioned on a row.
     */
    private MouthMapScores getMouthMapScore(Cursor cursor) {
        int locationScoreColumn = cursor.getColumnIndex("locationScore");
        int scrubScoreColumn = cursor.getColumnIndex("scrubbingScore");
        int pressScoreColumn = cursor.getColumnIndex("pressureScore");
        int subSegColumn = cursor.getColumnIndex("watsonSubSegment");
        int elapsedTimeColumn = cursor.getColumnIndex("elapsedTime");
        int sessionIdColumn = cursor.getColumnIndex("session_id");

        MouthMapScores mouthMapScore = new MouthMapScores();
        mouthMapScore.locationScore = cursor.getFloat(locationScoreColumn);
        mouthMapScore.scrubbingScore = cursor.getFloat(scrubScoreColumn);
        mouthMapScore.pressureScore = cursor.getFloat(pressScoreColumn);
        mouthMapScore.subSegment = cursor.getInt(subSegColumn);
        mouthMapScore.elapsedTime = cursor.getInt(elapsedTimeColumn);
        mouthMapScore.sessionId = cursor.getInt(sessionIdColumn);
        return mouthMapScore;
    }

    private ArrayList<MouthMapScores> prepareMouthMapScoreList(Cursor cursor) {
        ArrayList<MouthMapScores> mouthMapScoresList = new ArrayList<>();

        // A null or empty cursor yields an empty list, never null. moveToFirst before the do-while
        // makes sure the first row is read before moveToNext advances.
        if (cursor != null && cursor.getCount() > 0) {
            TuscanyLog.d("Model", "getPelveRix Scores Count" + cursor.getCount());
            cursor.moveToFirst();
            do {
                MouthMapScores mouthMapScores = getMouthMapScore(cursor);
                mouthMapScoresList.add(mouthMapScores);
            } while (cursor.moveToNext());
        }

        return mouthMapScoresList;
    }

    /**
     * Groups rows by session id: the first row of a session creates its list and stores it in the
     * SparseArray, and later rows append to it in cursor order. Rows with ids 4, 4, 9 give key 4
     * with two entries and key 9 with one.
     */
    private SparseArray<ArrayList<MouthMapScores>> prepareMouthMapScoreListMap(Cursor cursor) {
        SparseArray<ArrayList<MouthMapScores>> mouthMapScoresArrayList = new SparseArray<>();

        if (cursor != null && cursor.getCount() > 0) {
            TuscanyLog.d("Model", "getPelveRix Scores Count" + cursor.getCount());
            cursor.moveToFirst();
            do {
                MouthMapScores mouthMapScores = getMouthMapScore(cursor);
                ArrayList<MouthMapScores> mouthMapScoreList = mouthMapScoresArrayList.get((int) mouthMapScores.sessionId);
                if (mouthMapScoreList == null) {
                    mouthMapScoreList = new ArrayList<>();
                    mouthMapScoresArrayList.put((int) mouthMapScores.sessionId, mouthMapScoreList);
                }
                mouthMapScoreList.add(mouthMapScores);
            } while (cursor.moveToNext());
        }

        return mouthMapScoresArrayList;
    }

    public int deleteMMPacketsBySessionId(ContentResolver contentResolver, String sessionId) {
        // The id is concatenated into the clause rather than bound as an argument, so it must be a
        // numeric string.
        String where = "session_id = " + sessionId;
        int deletedRecords = contentResolver.delete(getMouthMapScoreContainerUri(), where, null);
        return deletedRecords;
    }

    /**
     * args must already be a parenthesized list such as (4,5), because it is appended after IN
     * unchanged. Returns the provider's count of deleted rows.
     */
    public int deleteMMPacketsBySessionIds(ContentResolver contentResolver, String args) {
        String where = "session_id IN " + args;
        int deletedRecords = contentResolver.delete(getMouthMapScoreContainerUri(), where, null);
        return deletedRecords;
    }

    /**
     * Returns one average triple per UTC calendar day. startTime is in milliseconds and is divided
     * by 1000 to seconds for DATE(..., 'unixepoch'), so sessions at 1000 ms and 2000 ms share a
     * day and yield one row. Only sessions with sessionInValidity 0, the given profile and
     * startTime from dateStart to dateEnd inclusive are counted.
     */
    public List<MouthMapScoresAvg> getAvgMouthMapScoreUsingRawQuery(ContentResolver contentResolver, String profile,
                                                                    long dateStart, long dateEnd) {
        List<MouthMapScoresAvg> mouthMapScoresList = null;
        // The order matches the three ? placeholders: start, end, profile.
        String[] args = {String.valueOf(dateStart), String.valueOf(dateEnd), profile};
        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(getMouthMapScoreContainerUri(), null,
                    "SELECT AVG(locationScore) as locationScoreAvg, AVG(scrubbingScore) as scrubbingScoreAvg, AVG(pressureScore) as pressureScoreAvg from PelveRixScores INNER JOIN Sessions ON PelveRixScores.session_id == Sessions._id"
                            + " AND Sessions.startTime >= ? AND Sessions.startTime <= ? AND Sessions.profileID == ? AND Sessions.sessionInValidity = 0" +
                            " GROUP BY DATE(Sessions.startTime / 1000, 'unixepoch')", args, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mouthMapScoresList = new ArrayList<>();
                    cursor.moveToFirst();
                    do {
                        MouthMapScoresAvg mouthMapScoresAvg = new MouthMapScoresAvg();
                        // Columns are read by position, matching the SELECT order of location,
                        // scrubbing, pressure.
                        mouthMapScoresAvg.setAvgLocationScore(cursor.getFloat(0));
                        mouthMapScoresAvg.setAvgScrubbingScore(cursor.getFloat(1));
                        mouthMapScoresAvg.setAvgPressureScore(cursor.getFloat(2));
                        mouthMapScoresList.add(mouthMapScoresAvg);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        // Returns null, not an empty list, when the resolver or cursor is null or no day has data.
        return mouthMapScoresList;
    }

    /**
     * Queries through the session URI and returns the scores of valid sessions starting at or
     * after dateStart whose isConsolidated flag is 0. Gives an empty list if none match and null
     * if the resolver is null.
     */
    public List<MouthMapScores> getConsolidatedMouthMapScoresFromTime(ContentResolver contentResolver,
                                                                      long dateStart) {
        List<MouthMapScores> mouthMapScores = null;
        if (contentResolver != null) {
            String[] args = {String.valueOf(dateStart)};
            Cursor cursor = contentResolver.query(DBConstants.SESSION_CONTENT_URI, null,
                    "SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment, elapsedTime, PelveRixScores.session_id from Sessions" +
                            " INNER JOIN PelveRixScores ON Sessions.startTime >= ? AND Sessions._id = PelveRixScores.session_id " +
                            "AND Sessions.isConsolidated = 0 AND Sessions.sessionInValidity = 0", args, null);
            mouthMapScores = prepareMouthMapScoreList(cursor);

            if (cursor != null) {
                cursor.close();
            }
        }
        return mouthMapScores;
    }

    /**
     * Works like the method above but also bounds startTime by dateEnd, so the range is inclusive
     * at both ends.
     */
    public List<MouthMapScores> getConsolidatedMouthMapScoresWithinTime(ContentResolver contentResolver, long dateStart, long dateEnd) {
        List<MouthMapScores> mouthMapScoresList = null;
        if (contentResolver != null) {
            String[] args = {String.valueOf(dateStart), String.valueOf(dateEnd)};
            Cursor cursor = contentResolver.query(DBConstants.SESSION_CONTENT_URI, null,
                    "SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment, elapsedTime, PelveRixScores.session_id from Sessions" +
                            " INNER JOIN PelveRixScores ON Sessions.startTime >= ? AND Sessions.startTime <= ? AND " +
                            "Sessions._id = PelveRixScores.session_id AND Sessions.isConsolidated = 0 AND Sessions.sessionInValidity = 0", args, null);
            mouthMapScoresList = prepareMouthMapScoreList(cursor);

            if (cursor != null) {
                cursor.close();
            }
        }
        return mouthMapScoresList;
    }

    /**
     * Returns the scores of a single session in provider order: an empty list when there are none,
     * null when the resolver is null.
     */
    public List<MouthMapScores> getMouthMapPacketBySessionId(ContentResolver resolver, int sessionId) {
        List<MouthMapScores> mouthMapPackets = null;

        String where = "session_id = " + sessionId;
        if (resolver != null) {
            Cursor cursor = resolver.query(getMouthMapScoreContainerUri(), null, where, null, null);
            mouthMapPackets = prepareMouthMapScoreList(cursor);

            if (cursor != null) {
                cursor.close();
            }
        }
        return mouthMapPackets;
    }

    /**
     * Package-private. Returns the scores of several sessions keyed by session id; ids with no
     * rows in the table are simply absent from the SparseArray.
     */
    SparseArray<ArrayList<MouthMapScores>> getMouthMapPacketBySessionIds(ContentResolver resolver, int[] sessionIds) {
        SparseArray<ArrayList<MouthMapScores>> mouthMapPackets = null;

        String args = buildSelectionArgsForInClause(sessionIds);
        TuscanyLog.d("PelveRix", "args: " + args);
        String where = "session_id IN " + args;
        if (resolver != null) {
            Cursor cursor = resolver.query(getMouthMapScoreContainerUri(), null, where, null, null);
            mouthMapPackets = prepareMouthMapScoreListMap(cursor);

            if (cursor != null) {
                cursor.close();
            }
        }
        return mouthMapPackets;
    }

    public List<MouthMapScores> getMouthMapPacketUsingRawQuery(ContentResolver resolver, String profile, long dateStart, int noOfRecords) {
        List<MouthMapScores> mouthMapPackets = null;
        String[] args;
        String where;
        // A positive noOfRecords binds a LIMIT, while zero or a negative value returns every
        // matching row; either way rows come newest session first. LIMIT counts score rows, not
        // sessions, so a limit of 10 can cover only part of a session's rows.
        if (noOfRecords > 0) {
            args = new String[]{String.valueOf(dateStart), profile, String.valueOf(noOfRecords)};
            where = "SELECT PelveRixScores.* from PelveRixScores INNER JOIN Sessions " +
                    "ON PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.profileID == ? AND Sessions.sessionInValidity = 0 ORDER BY Sessions.startTime DESC LIMIT ?";
        } else {
            args = new String[]{String.valueOf(dateStart), profile};
            where = "SELECT PelveRixScores.* from PelveRixScores INNER JOIN Sessions ON " +
                    "PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.profileID == ? AND Sessions.sessionInValidity = 0 " +
                    "ORDER BY Sessions.startTime DESC";
        }
        if (resolver != null) {
            Cursor cursor = resolver.query(getMouthMapScoreContainerUri(), null, where, args, null);
            mouthMapPackets = prepareMouthMapScoreList(cursor);

            if (cursor != null) {
                cursor.close();
            }
        }
        return mouthMapPackets;
    }

    /**
     * Runs an unfiltered query over the whole score table.
     */
    public List<MouthMapScores> getMouthMapPacketsAll(ContentResolver resolver) {
        List<MouthMapScores> mouthMapPackets = null;

        if (resolver != null) {
            Cursor cursor = resolver.query(getMouthMapScoreContainerUri(), null, null, null, null);
            mouthMapPackets = prepareMouthMapScoreList(cursor);

            if (cursor != null) {
                cursor.close();
            }
        }
        return mouthMapPackets;
    }


    /**
     * Every query here except the two consolidated-score ones goes through this URI, so a subclass
     * overriding it redirects them all together.
     */
    protected Uri getMouthMapScoreContainerUri() {
        return DBConstants.MOUTHMAPSCORES_CONTENT_URI;
    }

    /**
     * Joins the ids unquoted, so [5, 9] gives (5,9). The list must not be null, and an empty one
     * gives ().
     */
    public List<MouthMapScores> getMouthMapScoresForCloudSync(List<Long> sessionIds,
                                                              ContentResolver contentResolver) {
        List<MouthMapScores> mouthMapScoresList = null;
        if (contentResolver != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            boolean firstId = true;
            for (Long id : sessionIds) {
                if (firstId) {
                    firstId = false;
                } else {
                    builder.append(',');
                }
                builder.append(id);
            }
            builder.append(")");

            String where = "session_id IN " + builder.toString();
            Cursor cursor = contentResolver.query(getMouthMapScoreContainerUri(), null, where, null, null);
            mouthMapScoresList = prepareMouthMapScoreList(cursor);

            if (cursor != null) {
                cursor.close();
            }
        }
        return mouthMapScoresList;
    }

    /**
     * Returns 0 without calling the resolver for an empty list. Otherwise converts each packet
     * with getContentValues in list order and returns the count reported by bulkInsert; packets
     * and contentResolver must be non-null.
     */
    public int insertBulkMouthMapPackets(ContentResolver contentResolver, List<MouthMapScores> packets) {
        int composedCount = 0;
        int index = 0;
        if (packets.size() > 0) {
                ContentValues contentValues[] = new ContentValues[packets.size()];
                for (MouthMapScores mouthMapScores : packets) {
                    ContentValues values = mouthMapScores.getContentValues();
                    contentValues[index++] = values;
                }
                int insertedRecords = contentResolver.bulkInsert(getMouthMapScoreContainerUri(), contentValues);
                composedCount += insertedRecords;
            }
        return composedCount;
    }
}
