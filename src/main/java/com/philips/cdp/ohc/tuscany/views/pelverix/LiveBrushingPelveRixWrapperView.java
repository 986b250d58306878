/*
 * Drives a live brushing mouth-map view from a countdown. Each setDurationLeft call passes the
 * value to the superclass, sends the time left in the current segment to the progress indicator,
 * updates the next-segment marker, and raises the alpha of the current segment or of its two
 * paired sub-segments by one fade step. The fade steps stay 0 until setSegmentDuration computes
 * them, so fades add nothing before that call. Every global layout sets the twelve sub-segments
 * back to alpha 0.
 */
package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.util.AttributeSet;

public class LiveBrushingPelveRixWrapperView extends LiveBrushingMouthMapView {
    /**
     * Alpha added per tick; fadeStep applies to unpaired segments and secondaryFadeStep to each
     * paired sub-segment.
     */
    private int fadeStep = 0, secondaryFadeStep = 0;

    public LiveBrushingPelveRixWrapperView(Context context) {
        this(context, null);
    }

    public LiveBrushingPelveRixWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBrushingPelveRixWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Segments 13-16 map to a pair of sub-segments; any other index has none.
    private int[] getSubSegmentsFor(int i) {
        int[] segments = { 13, 14, 15, 16 };
        int[] tmp = {};
        // Only 13 to 16 get a pair: i = 15 yields {4, 10}, while i = 12 or 17 returns the empty
        // array and the caller fades the segment itself.
        if (i >= segments[0] && i <= segments[3]) {
            tmp = new int[2];
        } else {
            return tmp;
        }
        switch (i) {
            case 13:
                tmp[0] = 1;
                tmp[1] = 7;
                break;
            case 14:
                tmp[0] = 3;
                tmp[1] = 9;
                break;
            case 15:
                tmp[0] = 4;
                tmp[1] = 10;
                break;
            case 16:
                tmp[0] = 6;
                tmp[1] = 12;
                break;
        }
        return tmp;
    }

    private void updateIndicator(int remaining) {
        // With segmentSize 30 and currentSegment 2, a value of 25 resets the marker to 0. A value
        // of 63 gives 63 % 30 == 3 and sets the indicator progress to 5. Any other remainder
        // changes nothing.
        if (remaining <= segmentSize && currentSegment > 0) {
            setNextSegmentIndicatorIndex(0);
        } else {
            if ((remaining % segmentSize) == 3)
                setIndicatorProgress(currentSegment, 5);
        }
    }

    private void applyFadeSteps() {
        // A negative currentIndex means no segment is active, so nothing fades.
        if (currentIndex < 0)
            return;
        int[] segs = getSubSegmentsFor(currentIndex);
        // Unpaired segments fade with the faster fadeStep; paired ones add secondaryFadeStep to
        // each of their two sub-segments.
        if (segs.length == 0) {
            int prev = currentIndex;
            int alpha = getSegmentAlpha(prev) + fadeStep;
            setSegmentAlpha(prev, alpha);
            return;
        }
        for (int i : segs) {
            setSegmentAlpha(i, getSegmentAlpha(i) + secondaryFadeStep);
        }
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();
        // Runs after the superclass layout, so any fade progress is discarded and all twelve
        // sub-segments start hidden again.
        setDefaultSubSegmentPath();
    }

    public void setDefaultSubSegmentPath() {
        int[] indexes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
        int[] alpha = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        setSubSegmentVisibleIndexes(indexes, alpha);
    }

    @Override
    public void setDurationLeft(int duration) {
        super.setDurationLeft(duration);
        // Time already spent in the current segment, counted up from segmentSize: segmentSize 30
        // and duration 70 give 30 - 10 = 20.
        int remaining = segmentSize - (duration % segmentSize);
        indicator.updateActiveProgress(remaining);
        updateIndicator(duration);
        applyFadeSteps();
    }

    @Override
    public void setSegmentDuration(int duration) {
        super.setSegmentDuration(duration);
        // fadeStep reaches full alpha in about half the segment duration and secondaryFadeStep in
        // about twice it: duration 10 gives ceil(255 / 5) = 51 and ceil(255 / 20) = 13.
        fadeStep = (int) Math.ceil(255.0 / (duration / 2.0F));
        secondaryFadeStep = (int) Math.ceil(255.0 / (duration * 2));
    }

    public void setProgressFilled(int percent, boolean isFill) {
        indicator.setProgress(percent, isFill);
    }
}
