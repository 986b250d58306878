package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Mouth map shown while brushing: a ring of segment arcs (SegmentProgressIndicator) follows the
 * brushing order, sub-segments fade in as they are brushed, and focus areas are marked with dots.
 * Sub-segments 1-6 are the outer faces of segments 1-6, 7-12 the inner faces, and 13-16 the
 * molar segments 1, 3, 4 and 6 as a whole.
 */
public class LiveBrushingMouthMapView extends ProgressBasePelveRixView {
    private static final int[] MOLAR_SEGMENTS = {1, 3, 4, 6};

    /**
     * Seconds brushed on one segment.
     */
    protected int segmentSize = 20;
    /**
     * The running segment's place in the brushing order; -1 when none runs.
     */
    protected int currentSegment = -1;
    /**
     * The sub-segment being brushed; -1 when none.
     */
    protected int currentIndex = -1;
    protected SegmentProgressIndicator indicator;

    private int[] brushingSegments;
    private int[] segmentOrder;
    private int segmentIndicator = 0;
    private int nextSegmentIndicator = 0;
    private boolean touchUpMode = false;
    private boolean animated = false;
    private boolean paused = false;
    private final List<FocusMark> focusMarks = new ArrayList<>();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SegmentIndicatorSizeChangeListener sizeChangeListener;

    public LiveBrushingMouthMapView(Context context) {
        this(context, null);
    }

    public LiveBrushingMouthMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBrushingMouthMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator = new SegmentProgressIndicator(this);
        indicator.setSegmentTotal(segmentSize);
        markPaint.setStyle(Paint.Style.FILL);
    }

    private static int getMarkColor(FocusAreaType type) {
        switch (type) {
            case FOCUS_AREA_CAVITY:
                return Color.parseColor("#E0484A");
            case FOCUS_AREA_BLEEDING:
                return Color.parseColor("#C2185B");
            case FOCUS_AREA_PLAQUE:
                return Color.parseColor("#F5A623");
            case FOCUS_AREA_GUM:
                return Color.parseColor("#7B61FF");
            default:
                return Color.GRAY;
        }
    }

    /**
     * Centre of the teeth of segment 1-6; sub-segments and molar groups map onto their segment.
     */
    private PointF getSegmentCenter(int index) {
        int segment = index > 12 ? MOLAR_SEGMENTS[(index - 13) % MOLAR_SEGMENTS.length] : ((index - 1) % 6) + 1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < teethRectList.size(); i++) {
            if (getCavitySegment(i) != segment)
                continue;
            Rect r = teethRectList.get(i);
            x += r.exactCenterX();
            y += r.exactCenterY();
            count++;
        }
        if (count == 0)
            return null;
        return new PointF(x / count, y / count);
    }

    private PointF getFocusAreaCenter(FocusMark mark) {
        // A cavity is marked on its tooth, every other issue on its segment.
        if (mark.type == FocusAreaType.FOCUS_AREA_CAVITY) {
            if (mark.segment < 0 || mark.segment >= teethRectList.size())
                return null;
            Rect r = teethRectList.get(mark.segment);
            return new PointF(r.exactCenterX(), r.exactCenterY());
        }
        return mark.segment > 0 ? getSegmentCenter(mark.segment) : null;
    }

    private FocusMark findMark(int segment, FocusAreaType type) {
        for (FocusMark mark : focusMarks) {
            if (mark.segment == segment && mark.type == type)
                return mark;
        }
        return null;
    }

    private void drawIndicatorDot(Canvas canvas, int index, int color) {
        if (index <= 0)
            return;
        PointF p = getSegmentCenter(index);
        if (p == null)
            return;
        markPaint.setColor(color);
        canvas.drawCircle(p.x, p.y, 6F * segmentDrawStyle, markPaint);
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        int radius = Math.min(mouthMapWidth, getMouthMapHeight()) / 2;
        indicator.configure(radius, radius / 6);
        indicator.setSegmentIndexes(segmentOrder);
    }

    @Override
    protected void onLayoutUpdated() {
        super.onLayoutUpdated();
        if (sizeChangeListener != null && mouthMapWidth > 0)
            sizeChangeListener.onSegmentIndicatorSizeChange(indicator.getOuterBounds(), segmentDrawStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!touchUpMode && mouthMapWidth > 0)
            indicator.draw(canvas);
        for (FocusMark mark : focusMarks) {
            if (mark.visibility != View.VISIBLE)
                continue;
            PointF p = getFocusAreaCenter(mark);
            if (p == null)
                continue;
            markPaint.setColor(getMarkColor(mark.type));
            canvas.drawCircle(p.x, p.y, (mark.highlighted ? 8F : 5F) * segmentDrawStyle, markPaint);
        }
        drawIndicatorDot(canvas, segmentIndicator, Color.WHITE);
        drawIndicatorDot(canvas, nextSegmentIndicator, Color.LTGRAY);
    }

    public void setSegmentIndicatorSizeChangeListener(SegmentIndicatorSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    /**
     * Seconds spent on one segment.
     */
    public void setSegmentDuration(int duration) {
        this.segmentSize = duration;
        indicator.setSegmentTotal(duration);
    }

    /**
     * Seconds left of the session; -1 clears it. Subclasses move the ring and fades on from it.
     */
    public void setDurationLeft(int duration) {
        postInvalidate();
    }

    /**
     * Makes the segment at this place of the brushing order the running one and moves the ring
     * on to it; -1 stops.
     */
    public void setCurrentSegment(int segment) {
        this.currentSegment = segment;
        if (segment < 0 || brushingSegments == null || segment >= brushingSegments.length) {
            currentIndex = -1;
        } else {
            currentIndex = brushingSegments[segment];
            indicator.advance();
        }
        invalidate();
    }

    public void setCurrentSubSegment(int subSegment) {
        this.currentIndex = subSegment > 0 ? subSegment : -1;
        invalidate();
    }

    /**
     * The segments to brush and the order the ring shows them in; animated shows the running
     * segment's progress on the ring.
     */
    public void setBrushingSegments(int[] segments, int[] order, boolean animated) {
        this.brushingSegments = segments;
        this.segmentOrder = order;
        this.animated = animated;
        indicator.setAnimated(animated && !paused);
        indicator.setSegmentIndexes(order);
        invalidate();
    }

    /**
     * Marks the segment brushing starts at (1-based); 0 hides the mark.
     */
    public void setSegmentIndicator(int index) {
        this.segmentIndicator = index;
        invalidate();
    }

    /**
     * Marks the segment that comes next (1-based); 0 hides the mark.
     */
    protected void setNextSegmentIndicatorIndex(int index) {
        this.nextSegmentIndicator = index;
        invalidate();
    }

    /**
     * Shows seconds of progress on the ring when segment is the running one.
     */
    protected void setIndicatorProgress(int segment, int progress) {
        if (segment == currentSegment)
            indicator.updateActiveProgress(progress);
    }

    public void setBaseDrawableAlpha(int alpha) {
        this.baseAlpha = alpha;
        invalidate();
    }

    /**
     * Shows the touch-up view: no progress ring, only the parts still to brush.
     */
    public void showTouchUpMode() {
        this.touchUpMode = true;
        invalidate();
    }

    /**
     * Leaves the touch-up view so the progress ring shows again.
     */
    public void updateTouchUpState() {
        this.touchUpMode = false;
        invalidate();
    }

    public void setFocusArea(int segment, FocusAreaType type) {
        if (findMark(segment, type) == null)
            focusMarks.add(new FocusMark(segment, type));
        invalidate();
    }

    public void highlightFocusArea(int segment, FocusAreaType type) {
        FocusMark mark = findMark(segment, type);
        if (mark == null)
            return;
        mark.highlighted = true;
        invalidate();
    }

    public void setFocusAreaVisibility(int segment, FocusAreaType type, int visibility) {
        FocusMark mark = findMark(segment, type);
        if (mark == null)
            return;
        mark.visibility = visibility;
        // Hiding ends a highlight, so a shown mark starts plain again.
        if (visibility != View.VISIBLE)
            mark.highlighted = false;
        invalidate();
    }

    public void pause() {
        this.paused = true;
        indicator.setAnimated(false);
        invalidate();
    }

    public void resume() {
        this.paused = false;
        indicator.setAnimated(animated);
        invalidate();
    }

    public interface SegmentIndicatorSizeChangeListener {
        void onSegmentIndicatorSizeChange(RectF rect, float viewScaleFactor);
    }

    private static class FocusMark {
        final int segment;
        final FocusAreaType type;
        int visibility = View.VISIBLE;
        boolean highlighted = false;

        FocusMark(int segment, FocusAreaType type) {
            this.segment = segment;
            this.type = type;
        }
    }
}
