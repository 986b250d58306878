package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Mouth map where the user marks up to three focus areas: with a type selected, a tap on a tooth
 * toggles that tooth (cavity) or its segment (any other type) for the type.
 */
public class FocusAreaPelveRixView extends BaseMouthMapView {
    private static final int MAX_FOCUS_AREAS = 3;

    private final List<FocusArea> activeFocusAreas = new ArrayList<>();
    private FocusAreaType selectedType = FocusAreaType.FOCUS_AREA_NONE;
    private FocusAreaToggleListener toggleListener;
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusAreaPelveRixView(Context context) {
        super(context);
    }

    public FocusAreaPelveRixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusAreaPelveRixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected static int getAreaColor(FocusAreaType type) {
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

    private FocusArea findArea(int position, FocusAreaType type) {
        for (FocusArea area : activeFocusAreas) {
            if (area.getPosition() == position && area.getType() == type)
                return area;
        }
        return null;
    }

    private boolean isMarked(int tooth, FocusArea area) {
        if (area.getType() == FocusAreaType.FOCUS_AREA_CAVITY)
            return area.getPosition() == tooth;
        return getCavitySegment(tooth) == area.getPosition();
    }

    @Override
    protected void onToothTap(int tooth) {
        if (selectedType == FocusAreaType.FOCUS_AREA_NONE)
            return;
        int position = selectedType == FocusAreaType.FOCUS_AREA_CAVITY ? tooth : getCavitySegment(tooth);
        FocusArea area = findArea(position, selectedType);
        if (area != null) {
            activeFocusAreas.remove(area);
        } else if (activeFocusAreas.size() < MAX_FOCUS_AREAS) {
            activeFocusAreas.add(new FocusArea(position, selectedType));
        }
        invalidate();
        // Told even when the maximum refused the tap, so the caller can warn about it.
        if (toggleListener != null)
            toggleListener.onFocusAreaToggled();
    }

    @Override
    protected void drawSegments(Canvas canvas) {
        for (int i = 0; i < teethRectList.size(); i++) {
            Rect rect = teethRectList.get(i);
            for (FocusArea area : activeFocusAreas) {
                if (!isMarked(i, area))
                    continue;
                areaPaint.setColor(getAreaColor(area.getType()));
                canvas.drawRoundRect(new RectF(rect), 8F, 8F, areaPaint);
            }
        }
    }

    /**
     * The live list of marked areas: changes to it change the view.
     */
    public List<FocusArea> getActiveFocusAreaList() {
        return activeFocusAreas;
    }

    /**
     * Marks a saved area; one already marked is not added twice.
     */
    public void setFocusArea(int position, FocusAreaType type) {
        if (findArea(position, type) == null)
            activeFocusAreas.add(new FocusArea(position, type));
        invalidate();
    }

    /**
     * The type that taps mark; FOCUS_AREA_NONE makes taps do nothing.
     */
    public void setSelectedFocusAreaType(FocusAreaType type) {
        this.selectedType = type;
    }

    public void setFocusAreaToggleListener(FocusAreaToggleListener listener) {
        this.toggleListener = listener;
    }

    public interface FocusAreaToggleListener {
        void onFocusAreaToggled();
    }
}
