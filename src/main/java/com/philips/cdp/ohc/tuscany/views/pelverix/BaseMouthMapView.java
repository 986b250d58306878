package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.philips.ohc.sonicpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mouth map: 32 teeth drawn as rounded rects on two arches, grouped in six segments (1 upper
 * right, 2 upper front, 3 upper left, 4 lower left, 5 lower front, 6 lower right). Teeth are
 * numbered 0-15 on the upper arch from right to left and 16-31 on the lower arch from left to
 * right. Subclasses colour segments through drawSegments and react to taps through onSegmentTap.
 */
public class BaseMouthMapView extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last tooth of segments 1 to 6.
     */
    private static final int[] SEGMENT_LAST_TOOTH = {4, 10, 15, 20, 26, 31};
    private static final int TEETH_COUNT = 32;
    protected static final int SUB_SEGMENT_COUNT = 12;
    private static final float DESIGN_WIDTH = 320F;
    private static final float DESIGN_HEIGHT = 360F;

    protected Context context;
    protected int mouthMapWidth, mouthMapTop, viewHeight, segmentOffset, segmentHeight;
    protected Point center = new Point();
    /**
     * Tooth rects of the full layout (setUpMouthMap), used for taps and icons.
     */
    protected List<Rect> segmentRects = new ArrayList<>();
    /**
     * Tooth rects recomputed by calculateTeethRects on measure.
     */
    protected List<Rect> teethRectList = new ArrayList<>();
    /**
     * Horizontal scale of the map against its design size.
     */
    protected float segmentDrawStyle = 1F;
    /**
     * Vertical scale of the map against its design size.
     */
    protected float scaleY = 1F;
    protected int selectedSegment = 0;
    protected int baseAlpha = 150;

    private final Paint toothPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MouthMapResizeListener resizeListener;
    private int lastWidth, lastHeight;

    public BaseMouthMapView(Context context) {
        this(context, null);
    }

    public BaseMouthMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMouthMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        toothPaint.setStyle(Paint.Style.FILL);
        toothPaint.setColor(Color.LTGRAY);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#03588A"));
        readAttributes(context, attrs);
    }

    /**
     * The segment (1-6) that holds the given tooth (0-31); a cavity focus area is stored by tooth.
     */
    public static int getCavitySegment(int tooth) {
        for (int i = 0; i < SEGMENT_LAST_TOOTH.length; i++) {
            if (tooth <= SEGMENT_LAST_TOOTH[i])
                return i + 1;
        }
        return SEGMENT_LAST_TOOTH.length;
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * The drawable ids held by the array resource resId; without one, a plain shape for each of
     * the twelve sub-segments.
     */
    protected int[] resolveIds(int resId) {
        if (resId == 0) {
            int[] ids = new int[SUB_SEGMENT_COUNT];
            java.util.Arrays.fill(ids, R.drawable.pelverix_sub_segment);
            return ids;
        }
        TypedArray ta = getResources().obtainTypedArray(resId);
        int[] ids = new int[ta.length()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ta.getResourceId(i, 0);
        ta.recycle();
        return ids;
    }

    protected int dimenToPx(int resId, boolean horizontal) {
        int px = getResources().getDimensionPixelSize(resId);
        return (int) (px * (horizontal ? segmentDrawStyle : scaleY));
    }

    protected int getDrawableWidth(Drawable drawable) {
        return (int) (drawable.getIntrinsicWidth() * segmentDrawStyle);
    }

    protected int getDrawableHeight(Drawable drawable) {
        return (int) (drawable.getIntrinsicHeight() * scaleY);
    }

    public int getMouthMapHeight() {
        return segmentHeight * 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        onDetach();
        super.onDetachedFromWindow();
    }

    protected void onDetach() {
    }

    @Override
    public void onGlobalLayout() {
        setUpMouthMap();
        onLayoutUpdated();
    }

    /**
     * Lays the map out for the current size and tells the resize listener when the size changed.
     */
    protected void setUpMouthMap() {
        calculateTeethRects();
        segmentRects = new ArrayList<>(teethRectList);
        if (getWidth() != lastWidth || getHeight() != lastHeight) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            if (resizeListener != null)
                resizeListener.onMouthMapResizeComplete(lastWidth, lastHeight);
        }
    }

    protected void onLayoutUpdated() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateTeethRects();
        onSizeChanged();
    }

    protected void onSizeChanged() {
    }

    /**
     * Places the 32 teeth on two half ellipses that fill the view inside its padding.
     */
    protected void calculateTeethRects() {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        viewHeight = getMeasuredHeight();
        if (width <= 0 || height <= 0)
            return;
        mouthMapWidth = width;
        mouthMapTop = getPaddingTop();
        segmentDrawStyle = width / DESIGN_WIDTH;
        scaleY = height / DESIGN_HEIGHT;
        segmentHeight = height / 2;
        segmentOffset = height / 20;
        center.set(getPaddingLeft() + width / 2, mouthMapTop + height / 2);

        float radiusX = width / 2F * 0.8F, radiusY = segmentHeight * 0.8F;
        float toothW = width / 12F, toothH = segmentHeight / 6F;
        List<Rect> rects = new ArrayList<>(TEETH_COUNT);
        for (int i = 0; i < TEETH_COUNT; i++) {
            boolean upper = i < 16;
            int pos = upper ? i : i - 16;
            // Upper teeth run right to left over the top half, lower teeth left to right below.
            double angle = Math.PI * (pos + 0.5) / 16;
            float x = upper ? (float) (center.x + radiusX * Math.cos(angle)) : (float) (center.x - radiusX * Math.cos(angle));
            float y = upper ? (float) (center.y - segmentOffset - radiusY * Math.sin(angle)) : (float) (center.y + segmentOffset + radiusY * Math.sin(angle));
            rects.add(new Rect((int) (x - toothW / 2), (int) (y - toothH / 2), (int) (x + toothW / 2), (int) (y + toothH / 2)));
        }
        teethRectList = rects;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        toothPaint.setAlpha(baseAlpha);
        for (int i = 0; i < teethRectList.size(); i++) {
            Paint paint = (selectedSegment > 0 && getCavitySegment(i) == selectedSegment) ? selectedPaint : toothPaint;
            canvas.drawRoundRect(new RectF(teethRectList.get(i)), 8F, 8F, paint);
        }
        drawSegments(canvas);
    }

    /**
     * Subclasses draw their segment fills over the teeth.
     */
    protected void drawSegments(Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tooth = findTooth(event.getX(), event.getY());
        // Only touches on a tooth are taken, so a parent still gets clicks beside the teeth.
        if (tooth < 0)
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onToothTap(tooth);
            performClick();
        }
        return true;
    }

    private int findTooth(float x, float y) {
        for (int i = 0; i < segmentRects.size(); i++) {
            if (segmentRects.get(i).contains((int) x, (int) y))
                return i;
        }
        return -1;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * A tap on tooth 0-31; by default taken as a tap on its segment.
     */
    protected void onToothTap(int tooth) {
        onSegmentTap(getCavitySegment(tooth), tooth < 16 ? 0 : 1);
    }

    /**
     * A tap on a tooth of segment column (1-6) on row 0 (upper arch) or 1 (lower arch).
     */
    protected void onSegmentTap(int column, int row) {
    }

    protected void updateSegmentSelection(int index) {
        this.selectedSegment = index;
        invalidate();
    }

    public void setMouthMapResizeCompleteListener(MouthMapResizeListener listener) {
        this.resizeListener = listener;
    }

    public interface MouthMapResizeListener {
        void onMouthMapResizeComplete(int width, int height);
    }
}
