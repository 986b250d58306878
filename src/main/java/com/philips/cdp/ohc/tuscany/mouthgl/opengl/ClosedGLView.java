package com.philips.cdp.ohc.tuscany.mouthgl.opengl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.philips.cdp.ohc.tuscany.mouthgl.ThreeDViewListener;
import com.philips.cdp.ohc.tuscany.mouthgl.loaders.OnResult;

/**
 * The view of the 3D mouth. This stand-in is a plain view: its renderer becomes ready once the
 * view is attached, a drag turns the jaws and is reported to the touch listener, and
 * requestRender redraws.
 */
public class ClosedGLView extends View {

    /**
     * Degrees the jaws turn per pixel dragged.
     */
    private static final float DEGREES_PER_PIXEL = 0.2f;

    private final MouthmapRenderer renderer = new MouthmapRenderer();
    private OnResult<PointF> onTouchResultListener;
    private ThreeDViewListener exceptionListener;
    private ViewGroup parentOverride;
    private float lastX;
    private float lastY;

    public ClosedGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MouthmapRenderer getRenderer() {
        return renderer;
    }

    public void setOnTouchResultListener(OnResult<PointF> onTouchResultListener) {
        this.onTouchResultListener = onTouchResultListener;
    }

    public void setExceptionListener(ThreeDViewListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    /**
     * The scrolling parent that must not take the touch stream while the jaws are dragged.
     */
    public void setParentOverride(ViewGroup parentOverride) {
        this.parentOverride = parentOverride;
    }

    public void requestRender() {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(renderer::onReady);
    }

    /**
     * A horizontal drag turns both jaws around Y, a vertical one tilts their bones; on release the
     * bones snap to the nearest view. Each move's delta in pixels goes to the touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (parentOverride != null) {
                    parentOverride.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                PointF delta = new PointF(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                float xRot = renderer.getUpper().xMagnetSnap(delta.y * DEGREES_PER_PIXEL);
                float yRot = delta.x * DEGREES_PER_PIXEL;
                renderer.getUpper().additiveRotation(xRot, yRot);
                renderer.getLower().additiveRotation(xRot, -yRot);
                requestRender();
                if (onTouchResultListener != null) {
                    onTouchResultListener.onResult(delta, null);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                renderer.getUpper().snapToGrid();
                renderer.getLower().snapToGrid();
                requestRender();
                if (parentOverride != null) {
                    parentOverride.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
