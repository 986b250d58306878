/*
 * A pager navigation bar in which inflated previous and next labels flank a dot indicator bound to
 * a ViewPager. Clicking a label moves the dot indicator one page, with the directions swapped in
 * right-to-left locales. Each page selection dims to half alpha whichever button would point past
 * the first or last page. onPageSelected reads the page count from the adapter of the pager held
 * by the dot indicator, and setCustomView re-inflates a layout that must contain the same three
 * view ids.
 */
package com.philips.cdp.ohc.tuscany.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.philips.cdp.ohc.tuscany.TuscanyStyleables;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import java.util.Objects;

import app.elvivik.support.NumberFormatter;

public class XDotNavigationIndicator extends LinearLayout implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private Context context;
	private View rootView;
	private Label prevButton;
	private Label nextButton;
	private CustomDotNavigationIndicator dotNavigator;
	/**
	 * Resource id read from the first styled attribute, or -1 when that attribute is absent, in
	 * which case setIndicatorColor is never called.
	 */
	private int indicatorColor;
    
    /*
     * true if current locale is right-to-left.
     */
    private boolean rtl;

	public XDotNavigationIndicator(Context context) {
		this(context, null);
	}

	public XDotNavigationIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XDotNavigationIndicator(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readStyledAttributes(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		rootView = inflate(context,
				R.layout.viewdotnavigationindicator, null);
		addView(rootView);

		prevButton = (Label) rootView.findViewById(R.id.nav_btn_prev);
		nextButton = (Label) rootView.findViewById(R.id.nav_btn_next);
		dotNavigator = (CustomDotNavigationIndicator) rootView.
				findViewById(R.id.view_dot_navigator);
		if (indicatorColor > -1) {
			dotNavigator.setIndicatorColor(indicatorColor);
		}

        // Check if the current locale is RTL
        rtl = NumberFormatter.INSTANCE.isRtlLocale();

		dotNavigator.setOnPageChangeListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Previous is dimmed before any page selection, as updateAlphasForward does for page 0.
		prevButton.setAlpha(0.5f);
		this.context = context;

	}

	private void readStyledAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, TuscanyStyleables.XDotNavigationIndicator);
		indicatorColor = typedArray.getResourceId(0, -1);
		typedArray.recycle();
	}

    /**
     * Arguments are (next, prev): on page 0 previous is dimmed, and on the last page next is
     * dimmed. With a single page, index 0 hits the first branch, so only previous is dimmed.
     */
    private void updateAlphasForward (int currentPos, int numberOfItems) {
        if (currentPos == 0) {
            setButtonAlphas(1f, 0.5f);
        } else if (currentPos == numberOfItems - 1) {

            setButtonAlphas(0.5f, 1f);
        } else {
            setButtonAlphas(1f, 1f);
        }
    }

    /**
     * Mirror image for right-to-left: the last index dims previous and index 0 dims next.
     */
    private void updateAlphasReverse (int currentPos, int numberOfItems) {
        if (currentPos == numberOfItems - 1) {
            setButtonAlphas(1f, 0.5f);
        } else if (currentPos == 0) {
            setButtonAlphas(0.5f, 1f);
        } else {
            setButtonAlphas(1f, 1f);
        }
    }

    private void setButtonAlphas (float next, float prev) {
        nextButton.setAlpha(next);
        prevButton.setAlpha(prev);
    }

    /**
     * In a right-to-left locale, next maps to the indicator's previous page because the pages run
     * the other way; goPrevious mirrors this.
     */
    private void goNext() {
        if (rtl) {
            dotNavigator.selectPreviousPage();
        } else {
            dotNavigator.selectNextPage();
        }
    }

    private void goPrevious() {
        if (rtl) {
            dotNavigator.selectNextPage();
        } else {
            dotNavigator.selectPreviousPage();
        }
    }

	@Override
	public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.nav_btn_prev) {
            goPrevious();
        } else if (id == R.id.nav_btn_next) {
            goNext();
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		TuscanyLog.d("XDotNavigationIndicator","onPageScrollStateChanged");

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		TuscanyLog.d("XDotNavigationIndicator","onPageScrolled");

	}

	@Override
	public void onPageSelected(int position) {
        PagerAdapter adapter = dotNavigator.getViewPager().getAdapter();
        // Throws NullPointerException if the pager has no adapter.
        int count = Objects.requireNonNull(adapter).getCount();
        if (rtl) {
            updateAlphasReverse(position, count);
        } else {
            updateAlphasForward(position, count);
        }
	}

	/**
	 * Uses the context saved by initViews. This path does not reapply indicatorColor or reread the
	 * locale direction, and the new layout must hold nav_btn_prev, nav_btn_next and
	 * view_dot_navigator.
	 */
	public void setCustomView(int layoutId) {
		removeAllViews();
		rootView = LayoutInflater.from(context)
				.inflate(layoutId, null);
		addView(rootView);

		prevButton = (Label) rootView.findViewById(R.id.nav_btn_prev);
		nextButton = (Label) rootView.findViewById(R.id.nav_btn_next);
		dotNavigator = (CustomDotNavigationIndicator) rootView
				.findViewById(R.id.view_dot_navigator);

		dotNavigator.setOnPageChangeListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setAlpha(0.5f);
	}

	/**
	 * Binds the pager through the dot indicator, which is where onPageSelected later fetches the
	 * adapter.
	 */
	public void setViewPager(ViewPager viewpager) {
		dotNavigator.setViewPager(viewpager);
	}

}
