package com.philips.cdp.ohc.tuscany.regular_use.month.models;

import com.philips.ohc.sonicpro.R;

/**
 * The colours of a week's bar and its text in the month view, as colour resources (the bar chart
 * resolves them).
 */
public enum MonthViewBarColors {
    WHITE(R.color.white),
    BLACK(R.color.black),
    GREEN(R.color.progressGreen),
    LIGHT_GREEN(R.color.progressLightGreen);

    private final int color;

    MonthViewBarColors(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
