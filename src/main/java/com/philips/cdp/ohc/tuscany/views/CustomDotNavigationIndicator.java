package com.philips.cdp.ohc.tuscany.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.philips.platform.uid.view.widget.DotNavigationIndicator;

/**
 * A dot page indicator that can also step its pager page by page, report page changes to one
 * listener and draw its dots in a given colour (the current page's dot opaque, the others faded).
 */
public class CustomDotNavigationIndicator extends DotNavigationIndicator {

    private static final int FADED_ALPHA = 0x66;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    // A colour resource id; -1 keeps the indicator's own colours.
    private int indicatorColorRes = -1;
    private final ViewPager.OnPageChangeListener tintListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setIndicatorColor(indicatorColorRes);
        }
    };

    public CustomDotNavigationIndicator(Context context) {
        super(context);
    }

    public CustomDotNavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDotNavigationIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(tintListener);
        }
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        super.setViewPager(viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(tintListener);
        }
        if (viewPager != null && pageChangeListener != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Replaces the one listener told about page changes of the current pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (viewPager != null && listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setIndicatorColor(int colorRes) {
        indicatorColorRes = colorRes;
        for (int i = 0; i < getChildCount(); i++) {
            tintDot(getChildAt(i), i);
        }
    }

    /** Moves to the next page; does nothing on the last page or without a pager. */
    public void selectNextPage() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != null && viewPager.getCurrentItem() < adapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /** Moves to the previous page; does nothing on the first page or without a pager. */
    public void selectPreviousPage() {
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        tintDot(child, indexOfChild(child));
    }

    private void tintDot(View dot, int page) {
        Drawable background = dot.getBackground();
        if (indicatorColorRes == -1 || viewPager == null || !(background instanceof GradientDrawable)) {
            return;
        }
        int color = ContextCompat.getColor(getContext(), indicatorColorRes);
        if (page != viewPager.getCurrentItem()) {
            color = Color.argb(FADED_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
        }
        ((GradientDrawable) background).setColor(color);
    }
}
