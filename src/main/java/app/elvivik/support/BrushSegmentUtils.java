package app.elvivik.support;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;

/**
 * Segment arithmetic of a brushing session: how many mouth segments a mode guides through and how
 * long each one lasts.
 */
public final class BrushSegmentUtils {

    /**
     * A full routine guides through the six segments of the mouth.
     */
    private static final int SEGMENT_COUNT = 6;

    private BrushSegmentUtils() {
    }

    /**
     * The number of segments the given mode guides through: one for touch-up and tongue care,
     * the six segments for every other mode.
     */
    public static int resolveBrushModeCode(Context context, BrushMode.Mode mode) {
        if (mode == BrushMode.Mode.TOUCHUP || mode == BrushMode.Mode.TONGUE_CLEAN) {
            return 1;
        }
        return SEGMENT_COUNT;
    }

    /**
     * The segment to guide to, or -1 once the current segment is past the last one of the mode.
     */
    public static int getGuideSegment(BrushMode.Mode mode, int targetSegment, int currentSegment) {
        if (currentSegment < 0 || currentSegment >= targetSegment) {
            return -1;
        }
        return currentSegment;
    }

    /**
     * The seconds of the given one-based segment when the session lasted duration seconds. The
     * segments share the time evenly; the last one also takes the remainder.
     */
    public static int getSegmentDuration(int duration, int segment) {
        if (segment < 1 || segment > SEGMENT_COUNT) {
            return 0;
        }
        int share = duration / SEGMENT_COUNT;
        if (segment == SEGMENT_COUNT) {
            return duration - share * (SEGMENT_COUNT - 1);
        }
        return share;
    }

    /**
     * The number of segments the mouth map of the given mode is laid out in.
     */
    public static int getSegmentLayout(Context context, BrushMode.Mode mode) {
        return resolveBrushModeCode(context, mode);
    }

    /**
     * The one-based segments a finished session of the given mode has covered: every segment of
     * its layout.
     */
    public static int[] getCoveredSegments(BrushMode.Mode mode, int segmentLayout) {
        int[] segments = new int[Math.max(segmentLayout, 0)];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = i + 1;
        }
        return segments;
    }

    /**
     * The one-based segments in the order the mouth map's ring shows them: every segment of the
     * layout, in turn. The live and the summary mouth map pass it as the ring order.
     */
    public static int[] getIssueSegments(BrushMode.Mode mode, int segmentLayout) {
        return getCoveredSegments(mode, segmentLayout);
    }

    /**
     * Whether the mode guides through no mouth segments: tongue care, which brushes the tongue.
     */
    public static boolean hasNoSegments(BrushMode.Mode mode) {
        return mode == BrushMode.Mode.TONGUE_CLEAN;
    }
}
