/*
 * Adds the live coaching overlay on top of the mouth map: a prompt label for pressure and motion
 * warnings, the brushing title, and the turn-on handle layout found in the supplied root view.
 * Each lifecycle override (start, stop, showTouchUp, resetState, setShowingPreference,
 * segment-size change) calls the base first and then adjusts these extra views. Two flags record
 * which prompts are active, and pressure is shown in place of motion whenever both are set. The
 * handle is shown through a delayed Runnable kept in the view's tag, so a later hide can cancel
 * it.
 */
package app.brushing;

import app.brushing2.SessionManager2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.philips.cdp.ohc.tuscany.brushing.live.Prompt;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingCoachingView;
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingPelveRixWrapperView;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import java.util.Arrays;

import app.elvivik.support.DeviceFeatureUtils;
import app.elvivik.support.TuscanyUtils;

public class LiveBrushCoachingHelper extends LiveBrushMouthMapHelper {

    /**
     * Set and cleared by setPromptActive; together with motionActive it decides whether
     * updatePrompt shows a prompt or hides the label.
     */
    private boolean pressureActive = false;
    private boolean motionActive = false;
    private LiveBrushingCoachingView coachingView = null;
    private View rootView;
    /**
     * String-array resource indexed by a mode's position in TuscanyUtils.getSupportedBrushModes();
     * see updateTitle.
     */
    private int titleArrayResId;

    private Label promptLabel;

    /**
     * Standard Constructor
     *
     * @param context - Application context
     * @param rootView - View
     * @param session - SessionManager
     * @param titleArrayResId - title id
     */
    public LiveBrushCoachingHelper(Context context, View rootView, SessionManager2 session, int titleArrayResId) {
        // The mouth-map view is looked up before super runs, so rootView must already contain
        // R.id.pelveRixView of the wrapper type or the cast throws.
        super(context, (LiveBrushingPelveRixWrapperView) rootView.findViewById(R.id.pelveRixView), session);
        this.rootView = rootView;
        this.titleArrayResId = titleArrayResId;
        promptLabel = (Label) rootView.findViewById(R.id.prompt_view);
    }

    /**
     * Runs from the delayed Runnable posted by setHandleVisible; a post that fires after start()
     * leaves the handle as it is.
     */
    private void showHandle(View handle) {
        if (!isRunning()) {
            handle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the handle layout and timer with the touch-up message; false hides both as
     * INVISIBLE, keeping their layout space, and puts back the normal turn-on message.
     */
    private void setTurnOnHandleVisible(boolean bool) {
        if (bool) {
            rootView.findViewById(R.id.turn_on_handle_layout).setVisibility(View.VISIBLE);
            ((Label)rootView.findViewById(R.id.turn_on_text)).setText(R.string.MSG_TURN_ON_TOUCHUP);
            rootView.findViewById(R.id.touchUpTimerText).setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.turn_on_handle_layout).setVisibility(View.INVISIBLE);
            ((Label)rootView.findViewById(R.id.turn_on_text)).setText(R.string.MSG_TURN_ON_BRUSH);
            rootView.findViewById(R.id.touchUpTimerText).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the label from both flags: pressure wins over motion, and with neither set the
     * label is GONE. Clearing one prompt therefore falls back to the other if it is still active.
     */
    private void updatePrompt() {
        if (pressureActive || motionActive) {
            if (pressureActive) {
                Prompt.Type.PRESSURE.applyPrompt(promptLabel);
            } else {
                Prompt.Type.MOTION.applyPrompt(promptLabel);
            }
        } else {
            promptLabel.setVisibility(View.GONE);
        }

    }

    /**
     * null gives the generic brush title; otherwise the mode's index in the supported-modes list
     * selects the entry, e.g. the third supported mode picks element 2, so the array must be
     * ordered like that list.
     */
    private void updateTitle(BrushMode.Mode mode) {
        String title;
        if (mode == null) {
            title = context.getResources().getString(R.string.BRUS_BRUSH);
        } else {
            int position = Arrays.asList(TuscanyUtils.getSupportedBrushModes()).indexOf(mode);
            title = context.getResources().getStringArray(titleArrayResId)[position];
        }
        ((Label)rootView.findViewById(R.id.brushing_title)).setText(title);
    }

    // Prompt Controls
    public void setPromptActive(final Prompt.Type type, boolean activate) {
        // Only PRESSURE and MOTION change a flag; any other type changes no flag but is still
        // shown on activation when pressure is not active.
        if (type == Prompt.Type.PRESSURE) {
            pressureActive = activate;
        } else if (type == Prompt.Type.MOTION) {
            motionActive = activate;
        }
        if (!activate) {
            updatePrompt();
        }
        else {
            (pressureActive ? Prompt.Type.PRESSURE : type).applyPrompt(promptLabel);
            // Activation pops the label in by scaling it from 0.2 to 1.0 over 300 ms; each
            // activation starts its own animator.
            ValueAnimator animator = ValueAnimator.ofFloat(0.2f, 1.0f).setDuration(300);
            animator.addUpdateListener(animation -> {
                float scale = (float) animation.getAnimatedValue();
                promptLabel.setScaleX(scale);
                promptLabel.setScaleY(scale);
            });
            animator.addListener(new Animator.AnimatorListener() {
                // A hardware layer is kept only while the scale animation runs and is dropped at
                // its end.
                @Override public void onAnimationStart(Animator animator) {
                    promptLabel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override public void onAnimationEnd(Animator animator) {
                    promptLabel.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override public void onAnimationCancel(Animator animator) {
                    TuscanyLog.d("LiveBrushingViewHelper", "onAnimationCancel");
                }

                @Override public void onAnimationRepeat(Animator animator) {
                    TuscanyLog.d("LiveBrushingViewHelper", "onAnimationRepeat");
                }
            });
            animator.start();
        }
    }

    /**
     * Shows the turn-on handle after a delay, or hides it at once
     */
    public void setHandleVisible(boolean show) {
        // The Runnable is stored in the view's tag so the hide branch can cancel a pending show;
        // with IMU support the show waits 3000 ms, otherwise it is posted with no delay.
        final View handleView = rootView.findViewById(R.id.turn_on_handle_layout);
        long delay = DeviceFeatureUtils.isImuSupported()? 3000 : 0;
        if (show) {
            // Already visible: nothing to schedule.
            if (handleView.getVisibility() == View.VISIBLE) {
                return;
            }
            Runnable handleRunnable = () -> showHandle(handleView);
            handleView.setTag(handleRunnable);
            handleView.postDelayed(handleRunnable, delay);
        } else {
            // A show still pending is cancelled before hiding, so the handle cannot reappear after
            // this call.
            handleView.removeCallbacks((Runnable) handleView.getTag());
            handleView.setVisibility(View.GONE);
            handleView.setTag(null);
        }
    }

    // Segment Indicator Change Implementation

    @Override
    public void onSegmentIndicatorSizeChange(RectF rect, float viewScaleFactor) {
        // The base call only logs; here the prompt takes the indicator rectangle's size, and its
        // text and the handle are scaled by the factor.
        super.onSegmentIndicatorSizeChange(rect, viewScaleFactor);

        promptLabel.getLayoutParams().width = (int) rect.width();
        promptLabel.getLayoutParams().height = (int) rect.height();

        // Scaling multiplies the current size: 20 px with factor 1.5 becomes 30 px, and a second
        // call with 1.5 gives 45 px.
        promptLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, promptLabel.getTextSize() * viewScaleFactor);

        rootView.findViewById(R.id.turn_on_handle_layout).setScaleX(viewScaleFactor);
        rootView.findViewById(R.id.turn_on_handle_layout).setScaleY(viewScaleFactor);
    }

    /* When Coaching layout is not in focus focus areas should be shown */
    @Override
    protected boolean isCoachingVisible() {
        // Returns false when the layout has no coaching_root_layout; the base stop() uses this to
        // decide whether focus areas are shown again.
        View coachingView =  rootView.findViewById(R.id.coaching_root_layout);
        return coachingView != null && coachingView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void resetState() {
        super.resetState();
        // Both flags are cleared through setPromptActive, whose deactivation path runs
        // updatePrompt and hides the label once neither is set.
        setPromptActive(Prompt.Type.MOTION, false);
        setPromptActive(Prompt.Type.PRESSURE, false);

    }

    /**
     * Show the right segment indicator based on preference selected
     */
    @Override
    public void setShowingPreference(boolean showingPreference) {
        super.setShowingPreference(showingPreference);

        // Showing preferences schedules the turn-on handle; leaving them hides it and cancels a
        // pending show.
        setHandleVisible(showingPreference);

    }

    /**
     * Sets the mode back to touch up and show the touch up data
     */
    @Override
    public void showTouchUp() {
        super.showTouchUp();
        // Runs after the base has switched to touch-up mode, so the handle shows the touch-up
        // message and timer.
        setTurnOnHandleVisible(true);

    }

    @Override
    public void start() {
        super.start();
        // mode is read after super.start(), which outside touch-up reloads it from the session, so
        // the title matches the mode being brushed.
        setTurnOnHandleVisible(false);
        updateTitle(mode);
    }

    @Override
    public void stop() {
        super.stop();
        setTurnOnHandleVisible(false);
        // null restores the generic brush title.
        updateTitle(null);
    }
}
