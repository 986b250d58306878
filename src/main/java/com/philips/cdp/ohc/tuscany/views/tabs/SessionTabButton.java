/*
 * Wraps a tab button in a layout that can show a pulsing attention marker. The constructor
 * inflates the layout and finds the child views before it reads the styled text, because that text
 * goes to the inner tab button. startAttentionAnimation shows the marker and runs one repeating
 * animator whose updates scale and fade the pulse view. Stopping the animation or detaching from
 * the window cancels the animator, but only stopAttentionAnimation hides the marker.
 */
package com.philips.cdp.ohc.tuscany.views.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.philips.cdp.ohc.tuscany.TuscanyStyleables;
import com.philips.ohc.sonicpro.R;

public class SessionTabButton extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {
    private View attentionView;
    private View pulseView;
    /**
     * Null whenever no pulse is running; startAttentionAnimation checks this so repeated calls
     * never add a second animator or listener.
     */
    private ValueAnimator animator = null;
    private TabButton tabButton;

    public SessionTabButton(Context context) {
        this(context, null);
    }

    public SessionTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        readAttributes(context, attrs);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.session_tab_button_layout, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        attentionView = view.findViewById(R.id.attention);
        pulseView = view.findViewById(R.id.attention_pulse);
        tabButton = view.findViewById(R.id.tabButton);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, TuscanyStyleables.SessionTabButton);
        // The styleable's first entry is read as a string resource; 0 means unset, so the layout's
        // own text is kept.
        int textId = attributes.getResourceId(0, 0);
        if(textId!=0) tabButton.setText(textId);
        attributes.recycle();
    }

    public void startAttentionAnimation() {
        attentionView.setVisibility(View.VISIBLE);
        if (animator == null) {
            // Each cycle runs from 0.7 to 1.0 over one second and then restarts, so the pulse
            // grows and brightens, then snaps back.
            animator = ValueAnimator.ofFloat(0.7f, 1.0f).setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(1);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    public void stopAttentionAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        attentionView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final float value = (Float) valueAnimator.getAnimatedValue();
        pulseView.setScaleX(value);
        pulseView.setScaleY(value);
        pulseView.setAlpha(value);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is cleared after cancelling so a later start builds a fresh animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
