package com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap;

import android.content.ContentValues;

import com.philips.cdp.ohc.utility.datamodel.model.DataSync;

/**
 * One row of the InsightSessionMap table: links an insight, by its timestamp, to the session it
 * was made for.
 */
public class InsightSessionMap extends DataSync {
    private int id;
    private long sessionTimestamp;
    private long insightTimestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSessionTimestamp() {
        return sessionTimestamp;
    }

    public void setSessionTimestamp(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }

    public long getInsightTimestamp() {
        return insightTimestamp;
    }

    public void setInsightTimestamp(long insightTimestamp) {
        this.insightTimestamp = insightTimestamp;
    }

    /**
     * The row id is assigned by the table and never written.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put(InsightSessionMapTable.COLUMN_SESSION_TIMESTAMP, sessionTimestamp);
        values.put(InsightSessionMapTable.INSIGHT_TIMESTAMP, insightTimestamp);
        return values;
    }
}
