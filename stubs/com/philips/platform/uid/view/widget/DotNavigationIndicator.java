// Stands in for the DLS widget library's DotNavigationIndicator: one dot per page of a pager, the current one filled.
package com.philips.platform.uid.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * In this stub it redraws its row of 8dp dots when a page is selected, the observed adapter
 * changes or a pager is set. The current page's dot is dark, and tapping a dot scrolls to its
 * page.
 */
public class DotNavigationIndicator extends LinearLayout {
    private ViewPager viewPager;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showDots();
        }
    };

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showDots();
        }
    };

    public DotNavigationIndicator(Context context) {
        this(context, null);
    }

    public DotNavigationIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotNavigationIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private PagerAdapter observedAdapter;

    /** Follows the pages of viewPager; null stops following and removes the dots. */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        // The adapter observed may not be the pager's adapter now: a caller can set a new adapter first
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.viewPager = viewPager;
        observedAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
        }
        showDots();
    }

    private void showDots() {
        removeAllViews();
        // The pager's adapter is read at drawing time, so an adapter set after setViewPager still
        // shows on the next page change.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(8 * density);
        int margin = Math.round(4 * density);
        for (int page = 0; page < adapter.getCount(); page++) {
            final int target = page;
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(page == viewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            dot.setBackground(shape);
            dot.setOnClickListener(v -> viewPager.setCurrentItem(target, true));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
    }
}
