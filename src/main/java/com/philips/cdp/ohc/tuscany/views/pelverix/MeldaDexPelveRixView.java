/*
 * Mouth-map view that lets the user pick a starting segment in edit mode and draws direction
 * arrows above and below the map. A tap goes through isSelectable, is reported to the optional
 * listener, and is then applied by setSelectedSegmentIndex. That method records the selection,
 * asks the base view to highlight it, flips the arrow direction and redraws. setEditMode builds or
 * drops the four edit icons. onDraw paints the arrows on every frame and the icons only in edit
 * mode, and it fetches the arrow drawables again on each draw.
 */
package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.philips.ohc.sonicpro.R;

public class MeldaDexPelveRixView extends BaseMouthMapView {
    private int selectedSegment = 0;
    /**
     * Starts anticlockwise and is changed only by updateArrowState, from selectedSegment.
     */
    private int arrowState = 2;
    private boolean editMode = false;
    private SegmentClickListener segmentListener = null;
    private Drawable[] editIcons;

    public MeldaDexPelveRixView(Context context) {
        super(context);
    }

    public MeldaDexPelveRixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeldaDexPelveRixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // state 1 draws the clockwise arrows, state 2 the anticlockwise ones
    private void drawArrows(Canvas can, int state) {
        // Loaded only to measure its width for horizontal centering; drawResource loads each arrow
        // again for the actual drawing.
        Drawable path = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.upper_path).mutate();
        // The upper arrows sit topPadding above the segment row, and the lower ones sit
        // bottomPadding below its bottom edge.
        int topPadding = dimenToPx(R.dimen.mm_top_arrow_padding, false),
            bottomPadding = dimenToPx(R.dimen.mm_bottom_arrow_padding, false),
            centered = (mouthMapWidth - getDrawableWidth(path)) / 2,
            upperArrowTop = mouthMapTop + segmentOffset - topPadding,
            lowerArrowTop = mouthMapTop + segmentOffset + segmentHeight + bottomPadding;
        // Any state other than 1 or 2 draws no arrows.
        switch (state) {
            case 1:
                drawResource(can, R.drawable.upper_path, centered, upperArrowTop);
                drawResource(can, R.drawable.lower_path, centered, lowerArrowTop);
                break;
            case 2:
                drawResource(can, R.drawable.upper_path_anticlock, centered, upperArrowTop);
                drawResource(can, R.drawable.lower_path_anticlock, centered, lowerArrowTop);
        }
    }

    private void drawResource(Canvas can, int resId, int x, int y) {
        Drawable draw = androidx.core.content.ContextCompat.getDrawable(this.context, resId).mutate();
        drawDrawable(can, draw, x, y);
    }

    private void drawDrawable(Canvas can, Drawable draw, int x, int y) {
        if (draw == null)
            return;
        // Bounds take the drawable's own size, anchored at its top-left corner (x, y).
        draw.setBounds(x, y, getDrawableWidth(draw) + x, getDrawableHeight(draw) + y);
        draw.draw(can);
    }

    private void drawEditIcons(Canvas can) {
        // editIcons is null outside edit mode because initEditIcons clears it.
        if (this.editIcons == null)
            return;

        for (Drawable drawable : this.editIcons)
            drawable.draw(can);
    }

    // Centers the icon inside the bounds of the given segment.
    private Drawable buildIcon(int resId, int index) {
        Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, resId).mutate();
        // segmentRects must hold an entry for each index used here: 2, 13, 18 and 29.
        Rect segBounds = segmentRects.get(index);
        int left = segBounds.left + ((segBounds.width() - getDrawableWidth(icon)) / 2),
            top = segBounds.top + ((segBounds.height() - getDrawableHeight(icon)) / 2);
        icon.setBounds(left, top, left + getDrawableWidth(icon), top + getDrawableHeight(icon));
        return icon;
    }

    private boolean isSelectable(int index) {
        // Only 1, 3, 4 and 6 pass, and never the segment already selected, so selecting the
        // current one again is ignored. The initial 0 lets all four through.
        return (this.selectedSegment != index && index > 0 && index <= 6 && index != 2 && index != 5);
    }

    private void initEditIcons() {
        if (!editMode) {
            editIcons = null;
            return;
        }
        // Icons are placed once, against the segment bounds at this moment; they are rebuilt only
        // when setEditMode is called again.
        int count = 4;
        editIcons = new Drawable[count];
        editIcons[0] = buildIcon(R.drawable.any_molar_edit_icn_ur, 2);
        editIcons[1] = buildIcon(R.drawable.any_molar_edit_icn_ul, 13);
        editIcons[2] = buildIcon(R.drawable.any_molar_edit_icn_ll, 18);
        editIcons[3] = buildIcon(R.drawable.any_molar_edit_icn_lr, 29);
    }

    private void updateArrowState() {
        // Selecting segment 1 or 4 gives anticlockwise arrows (2); 3 or 6 gives clockwise arrows
        // (1).
        switch (this.selectedSegment) {
            case 1:
            case 4:
                this.arrowState = 2;
                return;
        }
        this.arrowState = 1;
    }

    @Override
    protected void onSegmentTap(int column, int row) {
        // Only the column decides, and taps outside edit mode are dropped. The listener hears the
        // tap before the selection changes.
        if (!(this.editMode && isSelectable(column)))
            return;
        if (this.segmentListener != null)
            this.segmentListener.onSegmentClick(column);
        setSelectedSegmentIndex(column);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Arrows draw over the base map, and the edit icons draw over the arrows.
        drawArrows(canvas, this.arrowState);
        if (this.editMode)
            drawEditIcons(canvas);
    }

    public void setEditMode(boolean enable) {
        this.editMode = enable;
        initEditIcons();
        invalidate();
    }

    public void setSegmentClickListener(SegmentClickListener listener) {
        this.segmentListener = listener;
    }

    public void setSelectedSegmentIndex(int index) {
        // An index that is not selectable is dropped without any redraw or state change.
        if (isSelectable(index)) {
            this.selectedSegment = index;
            updateSegmentSelection(index);
            updateArrowState();
            invalidate();
        }
    }

    public interface SegmentClickListener {
        void onSegmentClick(int index);
    }
}
