package com.philips.cdp.ohc.tuscany.regular_use.month.models;

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * One week of the month view: its title and month, week number and first and last day, whether it
 * has passed, the sessions of its days (keyed by day) and the value its bar shows, with the bar's
 * colours.
 */
public class MonthWeekModel {
    private String title;
    private String month;
    private int weekNumber;
    private Date weekStart;
    private Date weekEnd;
    private boolean isPastWeek;
    private String value;
    private String valueToShow;
    private TreeMap<String, ArrayList<SessionDataWithSummary>> sessions = new TreeMap<>();
    private MonthViewBarColors progressColor = MonthViewBarColors.WHITE;
    private MonthViewBarColors textColor = MonthViewBarColors.WHITE;

    public MonthWeekModel(String title, String month, int weekNumber, Date weekStart, Date weekEnd,
                          boolean isPastWeek, String value) {
        this.title = title;
        this.month = month;
        this.weekNumber = weekNumber;
        this.weekStart = weekStart;
        this.weekEnd = weekEnd;
        this.isPastWeek = isPastWeek;
        this.value = value;
    }

    /**
     * A copy whose session map and day lists can be changed without touching this week.
     */
    public MonthWeekModel deepCopy() {
        MonthWeekModel copy = new MonthWeekModel(title, month, weekNumber, weekStart, weekEnd, isPastWeek, value);
        copy.valueToShow = valueToShow;
        copy.progressColor = progressColor;
        copy.textColor = textColor;
        if (sessions != null) {
            TreeMap<String, ArrayList<SessionDataWithSummary>> sessionsCopy = new TreeMap<>();
            for (Map.Entry<String, ArrayList<SessionDataWithSummary>> entry : sessions.entrySet()) {
                sessionsCopy.put(entry.getKey(), entry.getValue() == null ? null : new ArrayList<>(entry.getValue()));
            }
            copy.sessions = sessionsCopy;
        } else {
            copy.sessions = null;
        }
        return copy;
    }

    public String getTitle() {
        return title;
    }

    public String getMonth() {
        return month;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public Date getWeekStart() {
        return weekStart;
    }

    public Date getWeekEnd() {
        return weekEnd;
    }

    public boolean isPastWeek() {
        return isPastWeek;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueToShow() {
        return valueToShow;
    }

    public void setValueToShow(String valueToShow) {
        this.valueToShow = valueToShow;
    }

    public TreeMap<String, ArrayList<SessionDataWithSummary>> getSessions() {
        return sessions;
    }

    public void setSessions(TreeMap<String, ArrayList<SessionDataWithSummary>> sessions) {
        this.sessions = sessions;
    }

    public MonthViewBarColors getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(MonthViewBarColors progressColor) {
        this.progressColor = progressColor;
    }

    public MonthViewBarColors getTextColor() {
        return textColor;
    }

    public void setTextColor(MonthViewBarColors textColor) {
        this.textColor = textColor;
    }
}
