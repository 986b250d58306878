/*
 * Holds one weekly summary map row and turns it into ContentValues for writing, adding its week ID
 * and insight timestamp to whatever columns the DataSync base class supplies.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap;

import android.content.ContentValues;

import com.philips.cdp.ohc.utility.datamodel.model.DataSync;

/**
 * One row of the weekly brushing summary map: links an insight, by its timestamp, to the brushing
 * week it summarises.
 */
public class WeeklyInsightBrushingSummaryMap extends DataSync {
    private String brushingWeekID;
    private long insightTimestamp;

    public String getBrushingWeekID() {
        return brushingWeekID;
    }

    public void setBrushingWeekID(String brushingWeekID) {
        this.brushingWeekID = brushingWeekID;
    }

    public long getInsightTimestamp() {
        return insightTimestamp;
    }

    public void setInsightTimestamp(long insightTimestamp) {
        this.insightTimestamp = insightTimestamp;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the base class values, so the shared columns are written along with the two
        // fields here; no row id is put.
        ContentValues values = super.getContentValues();
        values.put(WeeklyInsightBrushingSummaryMapTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID, brushingWeekID);
        values.put(WeeklyInsightBrushingSummaryMapTable.INSIGHT_TIMESTAMP, insightTimestamp);
        return values;
    }
}
