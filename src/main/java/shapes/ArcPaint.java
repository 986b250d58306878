package shapes;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A ring sector of the wear gauge. The ring starts at a fixed inner radius and reaches out to the
 * height, a fraction of the gauge radius, so a taller segment sticks out further. Angles are in
 * degrees, clockwise from three o'clock, as Canvas draws arcs.
 */
public class ArcPaint extends WearSegment {
    /**
     * Inner edge of every ring sector, as a fraction of the gauge radius.
     */
    private static final float INNER_RADIUS = 0.7f;

    private final Path path = new Path();
    private final RectF outer = new RectF();
    private final RectF inner = new RectF();
    private float height;
    private float startAngle;
    private float sweepAngle;

    public ArcPaint(float height) {
        this.height = height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setArc(float startAngle, float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    public void draw(Canvas canvas) {
        final float radius = radius();
        if (radius <= 0f || sweepAngle <= 0f || height <= INNER_RADIUS) {
            return;
        }
        final float cx = bounds.centerX();
        final float cy = bounds.centerY();
        final float outerRadius = radius * height;
        final float innerRadius = radius * INNER_RADIUS;
        outer.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        inner.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        path.reset();
        if (sweepAngle >= 360f) {
            // A full ring: two circles, the inner one cut out.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addOval(outer, Path.Direction.CW);
            path.addOval(inner, Path.Direction.CW);
        } else {
            path.setFillType(Path.FillType.WINDING);
            path.arcTo(outer, startAngle, sweepAngle, true);
            path.arcTo(inner, startAngle + sweepAngle, -sweepAngle);
            path.close();
        }
        canvas.drawPath(path, this);
    }
}
