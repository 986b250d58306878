/*
 * Hosts a GL view that draws an upper and a lower jaw, with a large loading spinner and a guidance
 * image over it. init() builds the GL view and spinner once, and setVisibility() calls it. The
 * renderer's ready callback stores the renderer and its Defaults, resets the pose and colours, and
 * notifies the listener. The coverage, pressure and scrubbing setters recolour numbered segments
 * with a material from Defaults, and animateOut() eases the jaws back to neutral and then hides
 * the view. reset(), resetColor() and the set*For methods read renderer and defaults without a
 * null check, so they need the ready callback to have run.
 */
package com.philips.cdp.ohc.tuscany.mouthgl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.philips.cdp.ohc.tuscany.mouthgl.loaders.OnResult;
import com.philips.cdp.ohc.tuscany.mouthgl.model.Material;
import com.philips.cdp.ohc.tuscany.mouthgl.opengl.ClosedGLView;
import com.philips.cdp.ohc.tuscany.mouthgl.opengl.MouthmapRenderer;
import com.philips.cdp.ohc.tuscany.mouthgl.scene.Defaults;
import com.philips.ohc.sonicpro.R;

import java.util.List;

import app.elvivik.support.GeometryUtils;
import app.elvivik.support.NumberFormatter;

public class Mouth3DController extends RelativeLayout {
    /**
     * Handed to the GL view through setParentOverride() at the end of init().
     */
    private ViewGroup parent = null;
    /**
     * Created in init(); requestRender() and the colour setters dereference it, so init() must
     * have run first.
     */
    private ClosedGLView pelverix;
    private MouthmapRenderer renderer;
    private ImageView guidance;
    /**
     * Becomes true in the ready callback; setVisibility() uses it to decide whether to reset the
     * scene before showing it.
     */
    private boolean ready = false;
    /**
     * Set after the first call that finds a renderer, so adjustViewSize() scales the jaws at most
     * once.
     */
    private boolean addedAdjust = false;
    private boolean initialized = false;
    private Context context;
    private Defaults defaults;
    private RendererReadyListener listener = null;

    public Mouth3DController(Context context) {
        this(context, null);
        this.context = context;
    }

    public Mouth3DController(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public Mouth3DController(Context context, AttributeSet attrs, int defStyleInt) {
        super(context, attrs, defStyleInt);
        this.context = context;
    }

    /**
     * Centres a child horizontally and negates the offset for right-to-left locales, e.g. size
     * 1000 and child 850 give 75, or -75 under RTL.
     */
    private float getAdjustedLeftPosForGuidance(int size, int childSize) {
        float left = (size - childSize) / 2F;
        return NumberFormatter.INSTANCE.isRtlLocale() ? left * -1 : left;
    }

    /**
     * Each varargs value is added as a rule verb with no anchor view, e.g. CENTER_IN_PARENT.
     */
    private LayoutParams quickLayout(int width, int height, int... rules) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        for (int i : rules)
            layoutParams.addRule(i);
        return layoutParams;
    }

    /**
     * Every segment is first reset to the base material, so only the latest list stays
     * highlighted. Entries are 1-based and anything outside 1..12 is ignored, e.g. [1, 12, 13]
     * colours subs[0] and subs[11] and skips 13. A null list leaves everything at base.
     */
    private void setMaterialFor(Material material, List<Integer> coverage) {
        resetColor();
        if (coverage != null)
            for (int index = 0; index < coverage.size(); index++) {
                int i = coverage.get(index);
                i = i - 1;
                if (i >= 0 && i < 12) {
                    renderer.subs[i].setMaterial(material);
                }
            }
        pelverix.requestRender();
    }

    @SuppressWarnings("unused")
    public void adjustViewSize(float scale) {
        if (renderer == null) {
            return;
        }
        if (!addedAdjust) {
            float yOffsetLower = 0;
            renderer.getLower().getTransform().getTranslate().y -= yOffsetLower;
            float yOffsetUpper = 0;
            renderer.getUpper().getTransform().getTranslate().y -= yOffsetUpper;
            renderer.getLower().getTransform().getScale().set(scale, scale, scale);
            renderer.getUpper().getTransform().getScale().set(scale, scale, scale);
        }
        addedAdjust = true;
    }

    /**
     * Runs 0 to 1 over 300 ms. On each frame the jaw y rotation moves from +60 and -60 toward 0,
     * and the bone rotations move from their current values toward 0.
     */
    public void animateOut(OnResult<Boolean> onComplete) {
        ValueAnimator outAnimation = ValueAnimator.ofFloat(0F, 1F).setDuration(300L);

        outAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                // Frames that arrive while the renderer is null do nothing, so in that case
                // onComplete is never called.
                if (renderer != null) {
                    float frac = (float) value.getAnimatedValue();
                    float yUpperDir = GeometryUtils.lerp(60, 0, frac);
                    float yLowerDir = GeometryUtils.lerp(-60, 0, frac);

                    float xUpperDir = GeometryUtils.lerp(renderer.getUpper().getBone().rotation.x, 0, frac);
                    float yUpper = renderer.getUpper().getBone().rotation.y;
                    float yLower = renderer.getLower().getBone().rotation.y;
                    float yUpperDir2 = GeometryUtils.lerp(yUpper, 0, frac);
                    float yLowerDir2 = GeometryUtils.lerp(yLower, 0, frac);

                    renderer.getUpper().getTransform().rotation.set(0, yUpperDir, 0);
                    renderer.getLower().getTransform().rotation.set(0, yLowerDir, 0);

                    renderer.getUpper().getBone().rotation.set(xUpperDir, yUpperDir2, 0);
                    renderer.getLower().getBone().rotation.set(xUpperDir, yLowerDir2, 0);

                    pelverix.requestRender();

                    // The last frame hides the view through the overridden setVisibility() and
                    // reports success to the caller.
                    if (frac == 1) {
                        setVisibility(GONE);
                        onComplete.onResult(true, null);
                    }
                }
            }
        });

        outAnimation.start();
    }

    public void destroy() {
        if (renderer != null) {
            renderer.destroy();
        }
    }

    public MouthmapRenderer getMouthMapRenderer() {
        return renderer;
    }

    /**
     * Repeat calls return at once, so the spinner and GL view are added only one time. Any touch
     * result on the GL view hides the guidance image.
     */
    public void init() {
        if (initialized)
            return;

        initialized = true;

        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        pb.setLayoutParams(quickLayout(60, 60, CENTER_IN_PARENT));
        pelverix = new ClosedGLView(context, null);
        pelverix.setLayoutParams(quickLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(pelverix);
        addView(pb);

        pelverix.setOnTouchResultListener((delta, throwable) -> guidance.setVisibility(GONE));

        // The renderer and defaults are stored before reset(), because reset() reads both. The
        // listener is called last, so it sees a scene that has already been reset.
        pelverix.getRenderer().registerOnReady((renderer, throwable) -> {
            pb.setVisibility(GONE);
            this.renderer = renderer;
            defaults = renderer.getDefaults();
            ready = true;
            reset();
            pelverix.requestRender();
            if (listener != null) {
                listener.onRendererReady();
            }
        });

        pelverix.setParentOverride(parent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (guidance == null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int guidanceWidth = (int) (width * 0.85F);
            float adjustedLeftPos = getAdjustedLeftPosForGuidance(width, guidanceWidth);
            LayoutParams layoutParams = new LayoutParams(guidanceWidth, LayoutParams.WRAP_CONTENT);
            guidance = new ImageView(getContext());
            guidance.setImageResource(R.drawable.interaction_guide);
            guidance.setLayoutParams(layoutParams);
            guidance.setX(adjustedLeftPos);
            guidance.setY(height * 0.41F);
            addView(guidance);
            guidance.bringToFront();
            guidance.requestLayout();
        }
        guidance.bringToFront();
        guidance.requestLayout();
    }

    public void requestRender() {
        pelverix.requestRender();
    }

    /**
     * Opens the jaws to +60 and -60 degrees of y rotation, zeroes both bones, paints every
     * non-null segment with the base material and shows the guidance again.
     */
    public void reset() {
        renderer.getUpper().getTransform().rotation.set(0.0F, 60.0F, 0.0F);
        renderer.getLower().getTransform().rotation.set(0.0F, -60.0F, 0.0F);
        renderer.getUpper().getBone().rotation.set(0.0F, 0.0F, 0.0F);
        renderer.getLower().getBone().rotation.set(0.0F, 0.0F, 0.0F);

        for (int i = 0; i < renderer.subs.length; i++) {
            if (renderer.subs[i] != null) {
                renderer.subs[i].setMaterial(defaults.getBase());
            }
        }

        pelverix.requestRender();

        if (guidance != null) {
            guidance.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike reset(), this indexes segments 0 to 11 directly with no null check.
     */
    public void resetColor() {
        for (int i = 0; i < 12; i++) {
            renderer.subs[i].setMaterial(defaults.getBase());
        }
        pelverix.requestRender();
    }

    public void setCoverageFor(List<Integer> coverage) {
        setMaterialFor(defaults.getCoverage(), coverage);
    }

    /**
     * Before init() the GL view does not exist, so the listener is dropped.
     */
    @SuppressWarnings("unused")
    public void setExceptionHandler(ThreeDViewListener listener) {
        if (pelverix != null)
            pelverix.setExceptionListener(listener);
    }

    public void setPressureFor(List<Integer> pressure) {
        setMaterialFor(defaults.getPressure(), pressure);
    }

    public void setRendererReadyListener(RendererReadyListener listener) {
        this.listener = listener;
    }

    public void setScrubbingFor(List<Integer> scrubbing) {
        setMaterialFor(defaults.getScrubbing(), scrubbing);
    }

    @Override
    public void setVisibility(int visibilityInt) {
        init();
        if (visibilityInt == VISIBLE && ready) {
            reset();
            super.setVisibility(visibilityInt);
        } else {
            super.setVisibility(visibilityInt);
        }
    }

    public interface RendererReadyListener {
        void onRendererReady();
    }
}
