/*
 * Keeps an ordered list of numbered sub-segment overlays on top of a mouth map, each with its own
 * alpha, and draws those that hold a drawable. When a segment's alpha rises above 0 it loads its
 * drawable on demand from subSegmentIds, which come from a styled attribute. At alpha 0 it drops
 * the drawable, so hidden segments hold none. Bounds are recalculated after size and layout
 * changes, and the list is emptied on detach. Subclasses change the overlays through index lookups
 * that act on the first entry with a matching index.
 */
package com.philips.cdp.ohc.tuscany.views.pelverix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.philips.cdp.ohc.tuscany.TuscanyStyleables;

import java.util.ArrayList;

public class ProgressBasePelveRixView extends BaseMouthMapView {
    /**
     * List order sets the draw order and decides which entry an index lookup finds when indexes
     * repeat.
     */
    private ArrayList<ProgressSegment> segments = new ArrayList<ProgressSegment>();
    /**
     * Looked up with the segment index minus one, so index 1 loads subSegmentIds[0].
     */
    protected int[] subSegmentIds;

    public ProgressBasePelveRixView(Context context) {
        super(context);
    }

    public ProgressBasePelveRixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBasePelveRixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        refreshSegments();
    }

    @Override
    protected void onLayoutUpdated() {
        super.onLayoutUpdated();
        refreshSegments();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        releaseSegments();
    }

    private void releaseSegments() {
        // Each entry drops its drawable before the list is emptied.
        for (ProgressSegment segment : this.segments)
            segment.clearDrawable();
        this.segments.clear();
    }

    private void refreshSegments() {
        for (ProgressSegment segment : this.segments) {
            // Hidden entries have no drawable here; they get bounds later, when applyAlpha loads
            // one.
            if (segment.drawable != null)
                ProgressSegment.refreshBounds(segment);
        }
    }

    /**
     * Unlike releaseSegments, this empties the list without clearing each entry's drawable first.
     */
    protected void clearSegmentList() {
        this.segments.clear();
    }

    // Returns the alpha of the first segment with the given index, or -1 if none.
    protected int getSegmentAlpha(int index) {
        for (ProgressSegment segment : this.segments) {
            if (ProgressSegment.getIndex(segment) == index)
                return ProgressSegment.readAlpha(segment);
        }
        return -1;
    }

    protected void addSegments(int[] indexes, Drawable[] drawables) {
        // The two arrays must be the same length, or nothing is added.
        if (drawables == null || indexes.length != drawables.length)
            return;
        int index = 0;
        for (int segment : indexes)
            this.segments.add(new ProgressSegment(segment, drawables[index++], 255));
    }

    protected void setSegmentAlpha(int index, int alpha) {
        for (ProgressSegment segment : this.segments) {
            if (ProgressSegment.getIndex(segment) == index) {
                // Only the first matching entry changes; an unknown index changes nothing.
                ProgressSegment.setAlpha(segment, alpha);
                return;
            }
        }
    }

    @Override
    protected void drawSegments(Canvas canvas) {
        for (ProgressSegment segment : this.segments) {
            if (segment.drawable == null)
                continue;
            segment.drawable.draw(canvas);
        }
    }

    public void setSubSegmentVisibleIndexes(int[] indexes, int[] defaultAlphas) {
        // Replaces the whole list; a null or empty indexes array leaves it empty.
        releaseSegments();
        if (indexes == null || indexes.length <= 0)
            return;
        int index = 0, alpha = 255;
        for (int segment : indexes) {
            // Without defaultAlphas every entry gets 255. When defaultAlphas is given, it needs at
            // least as many entries as indexes.
            if (defaultAlphas != null)
                alpha = defaultAlphas[index];
            // An entry at alpha 0 holds no drawable until a later setSegmentAlpha makes it
            // visible; one at 255 loads it at once.
            this.segments.add(new ProgressSegment(segment, alpha));
            index++;
        }
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, TuscanyStyleables.ProgressBasePelveRixView);
        // Reads the first styleable attribute as a resource id (0 if absent) and turns it into
        // subSegmentIds through resolveIds.
        this.subSegmentIds = resolveIds(ta.getResourceId(0, 0));
        ta.recycle();
    }

    /**
     * Inner class, so it can reach the view's context, subSegmentIds and map geometry; the static
     * helpers forward to its private members.
     */
    class ProgressSegment {
        protected Drawable drawable;
        private int alpha, index;

        public ProgressSegment(int index, Drawable drawable, int alpha) {
            this.index = index;
            this.drawable = drawable;
            updateBounds();
            applyAlpha(alpha);
        }

        public ProgressSegment(int index, int alpha) {
            this.index = index;
            applyAlpha(alpha);
        }

        static int getIndex(ProgressSegment instance) {
            return instance.index;
        }

        static int readAlpha(ProgressSegment instance) {
            return instance.getAlpha();
        }

        static void setAlpha(ProgressSegment instance, int alpha) {
            instance.applyAlpha(alpha);
        }

        static void refreshBounds(ProgressSegment instance) {
            instance.updateBounds();
        }

        private int getAlpha() {
            return this.alpha;
        }

        // Loads the drawable lazily when it becomes visible and drops it at alpha 0.
        private void applyAlpha(int alpha) {
            // Values above 255 are clamped. A negative value hides the segment like 0 but is
            // stored as given.
            if (alpha > 255)
                alpha = 255;
            // Setting the same alpha again does nothing, so a new entry created with 0 never loads
            // its drawable.
            if (this.alpha == alpha)
                return;
            Rect bounds = null;
            if (alpha > 0) {
                if (drawable == null) {
                    // subSegmentIds must be resolved and hold at least index entries.
                    drawable = androidx.core.content.ContextCompat.getDrawable(context, ProgressBasePelveRixView.this.subSegmentIds[index - 1]).mutate();
                    updateBounds();
                }
                drawable.setAlpha(alpha);
                bounds = drawable.getBounds();
            } else if (drawable != null) {
                bounds = drawable.getBounds();
                drawable = null;
            }

            // A redraw is requested only when a drawable was shown, changed or removed.
            if (bounds != null)
                invalidate();
            this.alpha = alpha;
        }

        // Lower-jaw segments are placed below the upper half of the mouth map.
        private void updateBounds() {
            // Skipped until the map has been measured; onSizeChanged and onLayoutUpdated call it
            // again later.
            if (mouthMapWidth <= 0 || mouthMapTop <= 0 || viewHeight <= 0)
                return;
            int left = 0, top, width, height;
            // Indexes 4 to 6 and 10 and above take the lower placement, and 1 to 3 and 7 to 9 the
            // upper one: index 8 is upper, 11 lower.
            if (index > 3 && (index < 7 || index > 9)) {
                top = mouthMapTop + segmentOffset + segmentHeight;
                height = getMouthMapHeight() + segmentOffset;
            } else {
                top = segmentOffset;
                height = top + mouthMapTop;
            }
            width = mouthMapWidth;
            // setBounds takes right and bottom, so width and height act here as edge coordinates:
            // the upper placement runs from segmentOffset down to segmentOffset + mouthMapTop.
            drawable.setBounds(left, top, width, height);
        }

        public void clearDrawable() {
            this.drawable = null;
        }
    }
}
