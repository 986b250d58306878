package com.philips.cdp.ohc.tuscany.regular_use.month.models;

/**
 * The colours of a week's bar and its text in the month view, as ARGB values.
 */
public enum MonthViewBarColors {
    WHITE(0xFFFFFFFF),
    BLACK(0xFF000000),
    GREEN(0xFF2E7D32),
    LIGHT_GREEN(0xFFA5D6A7);

    private final int color;

    MonthViewBarColors(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
