package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mouth map of a brushing summary: keeps the sub-segments (1-12) with issues for coverage,
 * pressure and scrubbing, and shows those of the selected summary type.
 */
public class SummaryPelveRixView extends ProgressBasePelveRixView {
    private int[] coverageSegments = new int[0];
    private int[] pressureSegments = new int[0];
    private int[] scrubbingSegments = new int[0];
    private SummaryType summaryType = SummaryType.COVERAGE;

    public SummaryPelveRixView(Context context) {
        super(context);
    }

    public SummaryPelveRixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryPelveRixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int[] getSegmentsFor(SummaryType type) {
        switch (type) {
            case PRESSURE:
                return pressureSegments;
            case SCRUBBING:
                return scrubbingSegments;
            default:
                return coverageSegments;
        }
    }

    private void showSegments() {
        // null alphas show every listed sub-segment fully.
        setSubSegmentVisibleIndexes(getSegmentsFor(summaryType), null);
        invalidate();
    }

    /**
     * A null array counts as no sub-segment.
     */
    public void setVisibleSubSegmentsForAll(int[] coverage, int[] pressure, int[] scrubbing) {
        this.coverageSegments = coverage != null ? coverage : new int[0];
        this.pressureSegments = pressure != null ? pressure : new int[0];
        this.scrubbingSegments = scrubbing != null ? scrubbing : new int[0];
        showSegments();
    }

    public void setSummaryType(SummaryType summaryType) {
        this.summaryType = summaryType;
        showSegments();
    }

    public void showSummaryType(SummaryType summaryType) {
        setSummaryType(summaryType);
    }

    /**
     * Draws the map at factor times its laid-out size. Repeated calls with the same factor change
     * nothing.
     */
    public void adjustViewSize(float factor) {
        setScaleX(factor);
        setScaleY(factor);
    }

    public void setVisible() {
        setVisibility(View.VISIBLE);
    }

    public void setInvisible() {
        setVisibility(View.INVISIBLE);
    }
}
