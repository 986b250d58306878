/*
 * Draws progress arcs for brushing segments as two concentric rings around the view's center. The
 * first six segments go on the outer ring and any later ones on the inner ring, each with a fixed
 * start angle and a 50-degree sweep. setSegmentIndexes builds the arcs, and configure computes the
 * bounds and paints that drawing needs. advance and setProgress move segments from INCOMPLETE
 * through ACTIVE to COMPLETE. updateActiveProgress turns the units left into a negative angle on
 * the active arc and asks the owning view to redraw through postInvalidate.
 */
package com.philips.cdp.ohc.tuscany.views.pelverix;

import app.brushing2.BrushDurationHelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

public class SegmentProgressIndicator {
    private BaseMouthMapView view;
    private int outerRadius, ringWidth;
    private int strokeWidth = 40;
    /**
     * -1 means no segment is active, and updateActiveProgress ignores calls then.
     */
    private int activeIndex = -1;

    private RectF outerBounds, innerBounds;
    private IndicatorSegment[] segments;
    private Paint gradientPaint, completedPaint, incompletePaint, leadingPaint;
    private boolean animated;
    // start angles of the arcs, one per segment of a ring
    private final float[] segmentAngles = {
            305,
            245,
            185,
            125,
            65,
            5
    };
    /**
     * Segments at positions below this count use the outer ring.
     */
    private int outerSegmentCount = segmentAngles.length;
    /**
     * unitsPerSegment splits the value given to setProgress into whole segments; segmentTotal
     * scales progress to the sweep in updateProgress.
     */
    private int unitsPerSegment, segmentTotal;
    private int[] segmentIndexes = null;

    public enum State {
        ACTIVE,
        INCOMPLETE,
        COMPLETE,
        /**
         * GONE has no branch in drawByState, so a segment in that state draws nothing.
         */
        GONE
    }

    class IndicatorSegment {
        private State state = State.INCOMPLETE;
        private final float startAngle;
        /**
         * Covers 50 of the 60 degrees between neighbouring start angles, leaving a 10-degree gap.
         */
        private float sweepAngle = 50;
        /**
         * Stored as a negative angle, from 0 to -sweepAngle as the applied value runs from 0 to
         * segmentTotal.
         */
        private float progress;

        public IndicatorSegment(float startAngle) {
            this.startAngle = startAngle;
            this.progress = 0;
        }

        static void setState(IndicatorSegment i, State state) {
            i.state = state;
        }

        static void drawSegment(IndicatorSegment i, Canvas c, RectF r) {
            i.drawByState(c, r);
        }

        static void applyProgress(IndicatorSegment i, int progress) {
            i.updateProgress(progress);
        }

        private void drawByState(Canvas c, RectF r) {
            if (r == null)
                return;
            switch (state) {
                case ACTIVE:
                    // The gradient runs along the chord from the arc's start point to its end
                    // point and is rebuilt on every draw.
                    int radius = (int) Math.min(r.width() / 2, r.height() / 2);
                    PointF start = getPointOnArc(r.centerX(), r.centerY(), radius, startAngle);
                    PointF end = getPointOnArc(r.centerX(), r.centerY(), radius, startAngle + sweepAngle);
                    gradientPaint.setShader(new LinearGradient(start.x, start.y, end.x, end.y, Color.parseColor("#023E60"), Color.parseColor("#03588A"), Shader.TileMode.MIRROR));
                    // Animated segments shrink the gradient arc behind a white leading arc;
                    // otherwise the full gradient arc draws with a white arc at its end.
                    if (animated) {
                        drawLeading(c, r);
                        return;
                    }
                    drawCompleted(c, r);
                    return;
                case COMPLETE:
                    c.drawArc(r, startAngle, sweepAngle, false, completedPaint);
                    return;
                case INCOMPLETE:
                    c.drawArc(r, startAngle, sweepAngle, false, incompletePaint);
                    return;
            }
        }

        private void drawLeading(Canvas c, RectF r) {
            // With progress -20 the white arc covers startAngle to startAngle + 20 and the
            // gradient covers the remaining 30 degrees. At -50 only the white arc draws, and at 0
            // only the gradient.
            if (progress != -sweepAngle)
                c.drawArc(r, (startAngle - progress), (sweepAngle + progress), false, gradientPaint);
            if (progress != 0 && Math.abs(progress) <= sweepAngle)
                c.drawArc(r, startAngle, -progress, false, leadingPaint);
        }

        private void drawCompleted(Canvas c, RectF r) {
            c.drawArc(r, startAngle, sweepAngle, false, gradientPaint);
            // The white arc starts at the arc's end and takes progress, which is negative, as its
            // sweep.
            if (progress != 0 && Math.abs(progress) <= sweepAngle)
                c.drawArc(r, startAngle + sweepAngle, progress, false, leadingPaint);
        }

        private PointF getPointOnArc(float x, float y, float r, float angle) {
            float rad = (float) Math.toRadians(angle);
            return polarToPoint(x, y, r, rad);
        }

        private PointF polarToPoint(float x, float y, float r, float rad) {
            float px = (float) (x + r * Math.cos(rad));
            float py = (float) (y + r * Math.sin(rad));
            return new PointF(px, py);
        }

        private void updateProgress(int progress) {
            // Converts units to degrees and negates them: segmentTotal 120 and progress 30 give
            // -(50 * 30 / 120) = -12.5.
            this.progress = (sweepAngle * progress / segmentTotal) * -1;
        }
    }

    public SegmentProgressIndicator(BaseMouthMapView view) {
        this.view = view;
        // unitsPerSegment takes the value from BrushDurationHelper.getBrushTimeMinutes and is used
        // as the divisor in setProgress.
        unitsPerSegment = BrushDurationHelper.getBrushTimeMinutes(view.getContext());
    }

    private void computeBounds() {
        // The stroke equals the arc length of 5 degrees at outerRadius: radius 200 gives 200 *
        // 0.0873, about 17.
        int ringStroke = (int) ((float) outerRadius * (float) Math.toRadians(5));
        strokeWidth = ringStroke;

        // With radius 200 and stroke 17, outerRing is 200 - 34 = 166 and innerRadius is 166 +
        // ringWidth.
        int outerStroke = ringStroke * 2,
                outerRing = (outerRadius - outerStroke),
                innerRadius = outerRing + ringWidth,
                offsetX = view.center.x,
                offsetY = view.center.y;
        outerBounds = new RectF(offsetX - outerRing, offsetY - outerRing, offsetX + outerRing, offsetY + outerRing);
        innerBounds = new RectF(offsetX - innerRadius, offsetY - innerRadius, offsetX + innerRadius, offsetY + innerRadius);
    }

    private void initPaints() {
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.STROKE);
        // strokeWidth must already hold the value from computeBounds, which is why configure runs
        // that first.
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        completedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeWidth(strokeWidth);
        completedPaint.setColor(Color.WHITE);
        completedPaint.setStrokeCap(Paint.Cap.ROUND);

        // Copies completedPaint's stroke settings and changes only the color, to a faint black.
        incompletePaint = new Paint(completedPaint);
        incompletePaint.setColor(Color.argb(15, 0, 0, 0));

        leadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leadingPaint.setStyle(Paint.Style.STROKE);
        leadingPaint.setStrokeWidth(strokeWidth);
        leadingPaint.setColor(Color.WHITE);
        leadingPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Indexes beyond one ring wrap around onto the same angles.
    private void buildSegments() {
        // With no indexes, segments stays null and draw paints nothing.
        if (segmentIndexes == null || segmentIndexes.length == 0) {
            segments = null;
            return;
        }
        segments = new IndicatorSegment[segmentIndexes.length];
        int index = 0;
        for (int segment : segmentIndexes) {
            // Indexes must be 1 to 12. Index 8 becomes 2, then slot 1, at angle 245; index 1 uses
            // slot 0, at 305.
            if (segment > segmentAngles.length)
                segment -= segmentAngles.length;
            segment--;
            float angle = segmentAngles[segment];
            segments[index++] = new IndicatorSegment(angle);
        }
    }

    void setProgress(int progress, boolean animated) {
        if (progress <= 0) {
            return;
        }
        // With unitsPerSegment 2 and progress 5, segments 0 and 1 become COMPLETE. If animated,
        // segment 2 becomes ACTIVE with remainder 1 and gets 2 - 1 = 1 unit left.
        int segment = progress / unitsPerSegment,
                remainder = progress % unitsPerSegment;
        for (int i = 0; i < segment; i++) {
            // Stops at the last built segment when progress covers more segments than exist.
            if (i >= segments.length)
                break;
            activeIndex = i;
            IndicatorSegment.setState(segments[i], State.COMPLETE);
        }
        // Without animation the partial segment is left as it was, and activeIndex stays on the
        // last completed segment.
        if (remainder > 0 && animated) {
            IndicatorSegment.setState(segments[segment], State.ACTIVE);
            activeIndex = segment;
            updateActiveProgress(unitsPerSegment - remainder);
        }
    }

    public RectF getOuterBounds() {
        // Inset by half a stroke, so the rectangle follows the inner edge of the outer ring's
        // stroke; configure must have run first.
        float offset = strokeWidth / 2.0F;
        return new RectF(this.outerBounds.left + offset, this.outerBounds.top + offset, this.outerBounds.right - offset, this.outerBounds.bottom - offset);
    }

    public void configure(int radius, int ringWidth) {
        this.outerRadius = radius;
        this.ringWidth = ringWidth;
        computeBounds();
        initPaints();
    }

    public void advance() {
        int index = activeIndex + 1;
        // Starting from -1, the first call activates segment 0; once the last segment is active,
        // further calls change nothing.
        if (index > -1 && segmentIndexes != null && index < segmentIndexes.length && activeIndex != index) {
            if (activeIndex != -1)
                IndicatorSegment.setState(segments[activeIndex], State.COMPLETE);
            this.activeIndex = index;
            IndicatorSegment.setState(segments[index], State.ACTIVE);
        }
    }

    public void draw(Canvas canvas) {
        if (segments == null)
            return;
        for (int i = 0; i < segments.length; i++) {
            // Positions 0 to 5 use outerBounds, and later positions use innerBounds.
            if (i < outerSegmentCount)
                IndicatorSegment.drawSegment(segments[i], canvas, outerBounds);
            else
                IndicatorSegment.drawSegment(segments[i], canvas, innerBounds);
        }
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setSegmentIndexes(int[] indexes) {
        segmentIndexes = indexes;
        // Resets activeIndex, so advance starts again at the first segment.
        activeIndex = -1;
        buildSegments();
    }

    protected void setSegmentTotal(int total) {
        segmentTotal = total;
    }

    public void updateActiveProgress(int length) {
        if (activeIndex <= -1)
            return;
        // length is the number of units left in the active segment; updateProgress converts it to
        // degrees.
        IndicatorSegment.applyProgress(segments[activeIndex], length);
        view.postInvalidate();
    }
}
