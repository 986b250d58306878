/*
 * Wear gauge variant with a 315-degree track and a 45-degree red arc, driven by setBrushHead. That
 * method takes maxAngle from the head's session limit and copies its sessions-left count. When the
 * count is 0, it turns the red arc into a full circle and empties the gradient track.
 * drawWearSegments resolves the head's type to choose per-entry wear, tongue care or session
 * progress, and draws nothing when there is no head or no session left.
 */
package com.philips.cdp.ohc.tuscany.views.wear;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;

import nebraska.elvivik.NebraskaModel;

import app.di.AppKoinModules;

public class ShBrushWearView extends BrushWearView {

    public ShBrushWearView(Context context) {
        this(context, null);
    }

    public ShBrushWearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShBrushWearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupArcs();
    }

    private void setupArcs() {
        super.primaryPaint.setArc(-135f, 45f);
        super.gradientPaint.setArc(-90f, 315f);
        super.sweepLimit = 315;
    }

    private void resetIfEmpty() {
        if (super.brushHead.getSessionLeftCount() == 0) {
            super.primaryPaint.setArc(0f, 360f);
            super.gradientPaint.setArc(0f, 0f);
        }
    }

    @Override
    public void drawWearSegments(Canvas canvas) {
        if (super.brushHead == null || super.brushHead.getSessionLeftCount() != 0) {
            if (super.brushHead == null) {
                return;
            }

            NebraskaModel bhModel = AppKoinModules.INSTANCE.getDependencies().getBrushHeadResolver().resolve(super.brushHead);
            switch (bhModel.getBhType()) {
                case NON_SMART_BH: { super.drawWearSegments(canvas); break; }
                case SMART_BH_TONGUE_CARE: { super.drawTongueCare(canvas); break; }
                default: { super.drawSessionProgress(canvas); break; }
            }
        }
    }

    public void setBrushHead(BrushHead brushHead) {

        super.brushHead = brushHead;
        if (brushHead != null) {
            super.maxAngle = brushHead.getSessionsLimit();

            // Reapplied on every call, so a head that was previously empty gets its normal arcs
            // back before the empty check runs.
            setupArcs();
            setSessionLeftCount(brushHead.getSessionLeftCount());
            resetIfEmpty();
        } else {
            resetProgress();
        }
        invalidate();
    }


}
