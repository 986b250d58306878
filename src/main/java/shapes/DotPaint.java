package shapes;

import android.graphics.Canvas;

/**
 * A filled disc in the middle of the wear gauge, its radius a fraction of the gauge radius.
 */
public class DotPaint extends WearSegment {
    private final float size;

    public DotPaint(float size) {
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        final float radius = radius() * size;
        if (radius <= 0f) {
            return;
        }
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, this);
    }
}
