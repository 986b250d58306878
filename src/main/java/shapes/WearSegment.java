package shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A paint that also knows the area it draws in: one layer of the brush-head wear gauge. Shapes are
 * sized from the radius of the largest circle that fits the bounds, around their centre.
 */
public abstract class WearSegment extends Paint {
    protected final RectF bounds = new RectF();

    protected WearSegment() {
        super(Paint.ANTI_ALIAS_FLAG);
    }

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    protected float radius() {
        return Math.min(bounds.width(), bounds.height()) / 2f;
    }

    public abstract void draw(Canvas canvas);
}
