/*
 * Carries one week's averages and counts between the provider and its callers. The setters fill
 * seven fields, and getContentValues turns them into a table row. It starts from the values
 * DataSync supplies and adds one column per field. Each column name comes from WeeklyInsightTable,
 * so renaming a column only needs a change in that class.
 */
package com.philips.cdp.ohc.utility.datamodel.model.pelsatia;

import android.content.ContentValues;

import com.philips.cdp.ohc.utility.datamodel.model.DataSync;

/**
 * One row of the WeeklyInsight table: the averages of one brushing week.
 */
public class WeeklyInsight extends DataSync {
    private float avgFrequency;
    private float avgPressure;
    private float avgScrubbing;
    private float avgTime;
    /**
     * The container uses this value as the match key for queries, updates and deletes. If it is
     * null, put stores a null value in that column.
     */
    private String brushingWeekID;
    private int range;
    private int sessionCount;

    public float getAvgFrequency() {
        return avgFrequency;
    }

    public void setAvgFrequency(float avgFrequency) {
        this.avgFrequency = avgFrequency;
    }

    public float getAvgPressure() {
        return avgPressure;
    }

    public void setAvgPressure(float avgPressure) {
        this.avgPressure = avgPressure;
    }

    public float getAvgScrubbing() {
        return avgScrubbing;
    }

    public void setAvgScrubbing(float avgScrubbing) {
        this.avgScrubbing = avgScrubbing;
    }

    public float getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(float avgTime) {
        this.avgTime = avgTime;
    }

    public String getBrushingWeekID() {
        return brushingWeekID;
    }

    public void setBrushingWeekID(String brushingWeekID) {
        this.brushingWeekID = brushingWeekID;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    @Override
    public ContentValues getContentValues() {
        // Starting from the superclass values keeps the DataSync columns in the row. ContentValues
        // keeps one value per key, so a key already set there would be overwritten by the puts
        // below.
        ContentValues values = super.getContentValues();
        values.put(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_FREQUENCY, avgFrequency);
        values.put(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_PRESSURE, avgPressure);
        values.put(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_SCRUBBING, avgScrubbing);
        values.put(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_TIME, avgTime);
        values.put(WeeklyInsightTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID, brushingWeekID);
        values.put(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_RANGE, range);
        values.put(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_SESSION_COUNT, sessionCount);
        return values;
    }
}
