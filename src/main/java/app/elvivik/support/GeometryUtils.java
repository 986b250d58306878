/*
 * Float and int helpers for point distance, linear interpolation and its clamped inverse, random
 * integers, and shrinking rectangles in place.
 */
package app.elvivik.support;

import android.graphics.Rect;
import android.graphics.RectF;

import java.security.SecureRandom;

public class GeometryUtils {

    private static final SecureRandom random = new SecureRandom();

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static float lerp(float v1, float v2, float t) {
        return v1 * (1.f - t) + v2 * t;
    }

    /**
     * Maps x to its fraction along v1 to v2, clamped to the range 0 to 1. For example, v1 = 10, v2
     * = 20 and x = 15 give 0.5. Equal ends give 0.
     */
    public static float inverseLerpClamped(float v1, float v2, float x) {
        float span = (v2 - v1);
        if (span == 0.f)
            return 0.f;
        float value = 1.f - ((v2 - x) / span);
        if (value > 1.f)
            value = 1.f;
        else if (value < 0.f)
            value = 0.f;
        return value;
    }

    public static int randomInt(int min, int max) {
        // Both bounds are inclusive, so (3, 5) yields 3, 4 or 5. max must be at least min.
        return random.nextInt((max - min) + 1) + min;
    }

    public static void scaleRectF(final RectF rect, float scale) {
        // Because |1 - scale| is used, 0.8 and 1.2 both shrink the rect by 20%. The insets are
        // truncated to whole pixels.
        float change = Math.abs(1.f - scale);
        int offsetX = (int) (rect.width() * change) / 2;
        int offsetY = (int) (rect.height() * change) / 2;
        rect.set(rect.left + offsetX, rect.top + offsetY, rect.right - offsetX, rect.bottom - offsetY);
    }

    public static void scaleRect(final Rect rect, float scale) {
        float change = Math.abs(1.f - scale);
        int offsetX = (int) (rect.width() * change) / 2;
        // Only the horizontal edges move.
        rect.set(rect.left + offsetX, rect.top, rect.right - offsetX, rect.bottom);
    }
}
