/*
 * Draws a brush head wear gauge as stacked arc segments plus a tip dot, all given the same bounds
 * in onLayout. Each onDraw sets the red arc's alpha from sessionLeftCount and then paints, in
 * order, the red arc, the gradient track, the wear segments and the dot, so later layers sit on
 * top. drawWearSegments is the hook a subclass overrides to choose per-entry wear segments,
 * remaining-session progress or a single tongue care arc. resetProgress restores maxAngle and
 * sessionLeftCount to 180.
 */
package com.philips.cdp.ohc.tuscany.views.wear;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import java.util.ArrayList;

import app.elvivik.support.BrushHeadUtils;
import app.elvivik.support.GeometryUtils;

import shapes.ArcPaint;
import shapes.DotPaint;
import shapes.WearSegment;

public class BrushWearView extends View {

    /**
     * Protected so a subclass can reshape this arc and the gradient track below it.
     */
    protected ArcPaint primaryPaint = new ArcPaint(0.8f);

    protected ArcPaint gradientPaint = new ArcPaint(0.8f);

    private final ArcPaint progressPaint = new ArcPaint(0.8f);
    private final DotPaint tipPaint = new DotPaint(0.66f);
    private final WearSegment[] paints = new WearSegment[]{primaryPaint, gradientPaint, progressPaint, tipPaint};
    /**
     * wearValues, durations and pressureCounts are read at the same index, so the other two lists
     * must be at least as long as wearValues.
     */
    private final ArrayList<Float> wearValues = new ArrayList<>();
    private final ArrayList<Integer> durations = new ArrayList<>();
    private final ArrayList<Integer> pressureCounts = new ArrayList<>();
    /**
     * maxAngle scales the conversion from wear to degrees (the subclass sets it to a session
     * limit); sweepLimit is the degree count the wear segments may not pass.
     */
    protected float maxAngle = 180;
    protected float sweepLimit = 270;

    protected BrushHead brushHead = null;

    private int sessionLeftCount = 180;

    public BrushWearView(Context context) {
        this(context, null);
    }

    public BrushWearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushWearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initPaints();
    }


    /*
        for Drawing of wear segment
    */
    private void drawWearValues(Canvas canvas, float offset) {
        // 120 times 4.166666e-05 is about 0.005, so this equals maxAngle * 0.005, which is 0.9
        // with the default of 180.
        float degreePerMinute = maxAngle * 120.0f * 4.166666e-05f;

        for (int i = 0; i < wearValues.size(); i++) {
            float wearval = wearValues.get(i).floatValue();
            int duration = durations.get(i).intValue();
            int pressureCount = pressureCounts.get(i).intValue();
            TuscanyLog.i("BrushWearView", "Position : " + i + "  wearvalue : " + wearval + "duration : " + duration + " Pressure Count : " + pressureCount);
            // Duration is split into 120-unit sessions; a zero or negative duration counts as one
            // session, so the division below stays finite.
            float noOfSessionsConsolidated = duration / 120.0f;
            if (noOfSessionsConsolidated <= 0.0f) {
                noOfSessionsConsolidated = 1.0f;
            }
            float wearPerSession = wearval / noOfSessionsConsolidated;
            TuscanyLog.i("BrushWearView", "noOfSessionsConsolidated : " + noOfSessionsConsolidated + "  wearvalue : " + wearPerSession);
            // Per-session wear is clamped into 0..1 between 0.005 and 0.01, and this value sets
            // both the segment height and its alpha, from 168 to 255.
            float lerp = GeometryUtils.inverseLerpClamped(0.005f, 0.01f, wearPerSession);
            float height = calculateHeight(lerp, pressureCount);
            int alpha = (int) GeometryUtils.lerp(168.0f, 255.0f, lerp);
            // With sweepLimit 270 and maxAngle 180 this is wearval * 300, so a wear of 0.01 gives
            // a 3-degree segment.
            float val = wearval * (sweepLimit / degreePerMinute);
            TuscanyLog.i("BrushWearView", "width : " + val);
            float cap = 0.1f;
            // A 0.1-degree gap follows each segment; a segment that would run past sweepLimit is
            // trimmed so that it ends exactly there.
            float width = (val - cap);
            if ((offset + val) > sweepLimit) {
                width = val - ((offset + val) - sweepLimit);
            }
            progressPaint.setHeight(height);
            progressPaint.setArc(offset - 90, width);
            progressPaint.setAlpha(alpha);
            progressPaint.draw(canvas);
            // Offset moves forward by the width plus the gap; once it reaches sweepLimit the hook
            // fires and the remaining entries are skipped.
            offset += width + cap;
            TuscanyLog.i("BrushWearView", "Total width : " + offset);
            if (offset >= sweepLimit) {
                onWearLimitReached();
                break;
            }
        }
    }

    /**
     * Height is interpolated from 0.8 to 0.9375. If that result is above 0.8 and pressure was
     * counted, the count sets the height instead, at about 0.0115 per count and capped: 5 counts
     * give about 0.857, and 12 or more give 0.9375.
     */
    private float calculateHeight(float information, int pressureCount) {
        final float MAX_PRESSURE_ROD_HEIGHT = 0.9375f;
        final float MIN_PRESSURE_ROD_HEIGHT = 0.80f;

        float height = GeometryUtils.lerp(MIN_PRESSURE_ROD_HEIGHT, MAX_PRESSURE_ROD_HEIGHT, information);
        float ONE_PRESSURE_COUNT_HEIGHT = 0.011458333333333f;
        TuscanyLog.i("BrushWearView", "Calculating height for based on pressure segment, before height: " + height);
        if (height > MIN_PRESSURE_ROD_HEIGHT && pressureCount > 0) {
            height = MIN_PRESSURE_ROD_HEIGHT + (pressureCount * ONE_PRESSURE_COUNT_HEIGHT);
            if (height > MAX_PRESSURE_ROD_HEIGHT) {
                height = MAX_PRESSURE_ROD_HEIGHT;
            }
            TuscanyLog.i("BrushWearView", "Calculating height for based on pressure segment, after height: " + height);
        }
        return height;
    }

    private void initPaints() {
        primaryPaint.setArc(-180f, 90f);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setColor(Color.parseColor("#FF0000"));

        gradientPaint.setArc(-90f, 270f);
        // During construction the view has no measured size yet, so onLayout replaces this shader
        // with one that spans the laid-out bounds.
        gradientPaint.setShader(new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), Color.parseColor("#074591"), Color.parseColor("#00679E"), Shader.TileMode.MIRROR));

        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAlpha((int) (255 * 0.27f));

        final float sweepLimit = this.sweepLimit;
        final float maxAngle = this.maxAngle;
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAlpha((int) (255 * 0.66f));
        // The sweep is (sweepLimit - 0.1 * maxAngle) / maxAngle, which is 1.4 with the defaults;
        // each draw method sets its own arc before drawing.
        progressPaint.setArc(0.0f, (sweepLimit - 0.1f * maxAngle) / maxAngle);
    }


    private void updateAlpha(int sessionLeft) {
        // Below 15 sessions left, the red arc is fully opaque; otherwise it is drawn at half
        // alpha.
        if (sessionLeft < 15)
            primaryPaint.setAlpha(255);
        else
            primaryPaint.setAlpha(127);
        progressPaint.setArc(0, (sweepLimit - 0.1f * maxAngle) / maxAngle);
    }

    public void drawSessionProgress(Canvas canvas) {
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAlpha((int) (255 * 0.66f));
        progressPaint.setHeight(0.8f);

        float used = BrushHeadUtils.computeCappedWear(wearValues, maxAngle, sweepLimit);
        float sessionLeft = BrushHeadUtils.computeWearFromSessionsLeft(sessionLeftCount, maxAngle, sweepLimit);
        // This is the remaining-session arc minus the wear already used; when positive, it is
        // drawn from -90 with a 0.1 gap, and the wear segments then start where it ends.
        float offset = sessionLeft - used;
        if (offset > 0) {
            progressPaint.setArc(-90f, offset - 0.1f);
            progressPaint.draw(canvas);
        }

        drawWearValues(canvas, offset);
    }

    public void drawTongueCare(Canvas canvas) {
        float sessionLeft = BrushHeadUtils.computeWearFromSessionsLeft(sessionLeftCount, maxAngle, sweepLimit);
        progressPaint.setAlpha(255);
        progressPaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_color_green));
        progressPaint.setHeight(0.8f);
        // A single opaque green arc whose length depends only on the sessions left; no wear values
        // are drawn.
        progressPaint.setArc(-90f, sessionLeft);
        progressPaint.draw(canvas);
    }

    public void drawWearSegments(Canvas canvas) {
        drawWearValues(canvas, 0);
    }

    public void onWearLimitReached() {
    }

    public void resetProgress() {
        maxAngle = 180.0f;
        sessionLeftCount = 180;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs on every draw, so the alpha follows the latest sessionLeftCount;
        // setSessionLeftCount itself does not invalidate.
        updateAlpha(sessionLeftCount);
        primaryPaint.draw(canvas);
        gradientPaint.draw(canvas);
        drawWearSegments(canvas);

        tipPaint.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (WearSegment paint : paints) {
            paint.setBounds(0, 0, right - left, bottom - top);
        }
        gradientPaint.setShader(new LinearGradient(0, 0, right - left, bottom - top, Color.parseColor("#074591"), Color.parseColor("#00679E"), Shader.TileMode.MIRROR));
    }

    public void setSessionLeftCount(int sessionLeftCount) {
        this.sessionLeftCount = sessionLeftCount;
    }




}
