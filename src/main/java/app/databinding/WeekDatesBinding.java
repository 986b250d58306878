/*
 * Gives a week-dates screen typed access to a dates RecyclerView, a message TextView and a
 * ViewPager2 under a LinearLayout root. bind finds the three in order and builds the binding only
 * when all exist. Otherwise it throws with the name of the first absent view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.philips.ohc.sonicpro.R;

public final class WeekDatesBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView datesRecyclerView;

    public final TextView selectDateMessage;

    /**
     * A ViewPager2 from androidx.viewpager2, not the ViewPager used by the Dfu pager binding; the
     * cast in bind requires this class.
     */
    public final ViewPager2 weekParentViewPager;

    private WeekDatesBinding(LinearLayout rootView, RecyclerView datesRecyclerView,
            TextView selectDateMessage, ViewPager2 weekParentViewPager) {
        this.rootView = rootView;
        this.datesRecyclerView = datesRecyclerView;
        this.selectDateMessage = selectDateMessage;
        this.weekParentViewPager = weekParentViewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WeekDatesBinding bind(View rootView) {
        int id = R.id.datesRecyclerView;
        RecyclerView datesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.datesRecyclerView);
        if (datesRecyclerView != null) {
            id = R.id.select_date_message;
            TextView selectDateMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.select_date_message);
            if (selectDateMessage != null) {
                id = R.id.weekParentViewPager;
                ViewPager2 weekParentViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.weekParentViewPager);
                if (weekParentViewPager != null) {
                    // The root is cast to LinearLayout only after all three lookups pass, so a
                    // wrong root type shows up as ClassCastException here.
                    return new WeekDatesBinding((LinearLayout) rootView, datesRecyclerView, selectDateMessage, weekParentViewPager);
                }
            }
        }
        // For example, a missing select_date_message leaves id at R.id.select_date_message, and
        // weekParentViewPager is never looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
