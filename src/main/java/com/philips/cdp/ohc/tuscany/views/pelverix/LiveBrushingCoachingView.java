package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The mouth map of the live-brushing coaching overlay: the teeth with the progress ring around
 * them, still, so coach messages can be placed against a tooth or the ring.
 */
public class LiveBrushingCoachingView extends BaseMouthMapView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LiveBrushingCoachingView(Context context) {
        this(context, null);
    }

    public LiveBrushingCoachingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBrushingCoachingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.argb(60, 3, 88, 138));
    }

    /**
     * How much the map is scaled against its design size, for scaling the coach messages alike.
     */
    public float getScale() {
        return segmentDrawStyle;
    }

    /**
     * A copy of the rect of tooth index (0-31); an empty rect before layout.
     */
    public Rect getToothRect(int index) {
        if (index < 0 || index >= teethRectList.size())
            return new Rect();
        return new Rect(teethRectList.get(index));
    }

    /**
     * The square the progress ring is drawn in, centred on the map.
     */
    public Rect getProgressIndicatorRect() {
        int radius = Math.min(mouthMapWidth, getMouthMapHeight()) / 2;
        return new Rect(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect ring = getProgressIndicatorRect();
        if (ring.isEmpty())
            return;
        float stroke = ring.width() / 12F;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(ring.exactCenterX(), ring.exactCenterY(), ring.width() / 2F - stroke / 2F, ringPaint);
    }
}
