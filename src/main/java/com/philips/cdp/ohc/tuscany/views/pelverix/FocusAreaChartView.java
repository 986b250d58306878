package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus areas on a tooth chart: the 32 teeth in two rows (upper right to left on top, lower
 * left to right below), each labelled with its number in the chosen notation.
 */
public class FocusAreaChartView extends FocusAreaPelveRixView {
    private static final int TEETH_PER_ROW = 16;

    private TeethNumberSystem teethNumberSystem = TeethNumberSystem.UNIVERSAL;
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusAreaChartView(Context context) {
        super(context);
    }

    public FocusAreaChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusAreaChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Universal counts 1-32 from the upper right; FDI writes quadrant and place (18-11, 21-28,
     * 38-31, 41-48); Palmer gives the place 8-1 / 1-8 within the quadrant.
     */
    private String getToothNumber(int tooth) {
        if (teethNumberSystem == TeethNumberSystem.UNIVERSAL)
            return String.valueOf(tooth + 1);
        int pos = tooth % TEETH_PER_ROW;
        int place = pos < 8 ? 8 - pos : pos - 7;
        if (teethNumberSystem == TeethNumberSystem.PALMER)
            return String.valueOf(place);
        int quadrant = tooth < TEETH_PER_ROW ? (pos < 8 ? 1 : 2) : (pos < 8 ? 3 : 4);
        return String.valueOf(quadrant * 10 + place);
    }

    @Override
    protected void calculateTeethRects() {
        super.calculateTeethRects();
        if (mouthMapWidth <= 0)
            return;
        int toothW = mouthMapWidth / TEETH_PER_ROW, toothH = segmentHeight / 2;
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < TEETH_PER_ROW * 2; i++) {
            boolean upper = i < TEETH_PER_ROW;
            // The chart is seen from the front, so upper teeth run right to left.
            int col = upper ? TEETH_PER_ROW - 1 - i : i - TEETH_PER_ROW;
            int left = getPaddingLeft() + col * toothW;
            int top = upper ? center.y - segmentOffset - toothH : center.y + segmentOffset;
            rects.add(new Rect(left + 2, top, left + toothW - 2, top + toothH));
        }
        teethRectList = rects;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        numberPaint.setColor(Color.DKGRAY);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < teethRectList.size(); i++) {
            Rect rect = teethRectList.get(i);
            numberPaint.setTextSize(rect.width() * 0.6F);
            float y = i < TEETH_PER_ROW ? rect.top - 4F : rect.bottom + numberPaint.getTextSize();
            canvas.drawText(getToothNumber(i), rect.exactCenterX(), y, numberPaint);
        }
    }

    public void setTeethNumberSystem(TeethNumberSystem teethNumberSystem) {
        this.teethNumberSystem = teethNumberSystem;
        invalidate();
    }
}
