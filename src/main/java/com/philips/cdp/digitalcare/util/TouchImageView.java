/*
 * Every touch is fed to a ScaleGestureDetector, whose onScale multiplies the running scale by the
 * pinch factor, clamps it to between 1 and 3, and applies it to the view's scaleX and scaleY. For
 * example, a scale of 2.5 and a factor of 1.5 give 3.75, which is clamped to 3.
 */
package com.philips.cdp.digitalcare.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image the user can zoom with two fingers (pinch), from its laid-out size up to
 * {@link #MAX_SCALE} times that size.
 */
public class TouchImageView extends NetworkImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    /**
     * Kept between gestures, so a new pinch starts from the last zoom level.
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the move events of a gesture coming; super.onTouchEvent is not
        // called, so the view's own click handling does not run.
        return true;
    }
}
