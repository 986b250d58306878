/*
 * Binds a layout that holds a single RecyclerView under a LinearLayout root, and fails as soon as
 * that child is missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MonthViewBinding implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView monthRecycler;

    private MonthViewBinding(LinearLayout rootView, RecyclerView monthRecycler) {
        this.root = rootView;
        this.monthRecycler = monthRecycler;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The field is named monthRecycler but is looked up by R.id.recyclerMonthView, so when that id
     * is absent the block exits and the message names recyclerMonthView. The root is cast to
     * LinearLayout only after the lookup succeeds.
     */
    public static MonthViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.recyclerMonthView;
            RecyclerView monthRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (monthRecycler == null) {
                break missingId;
            }

            return new MonthViewBinding((LinearLayout) rootView, monthRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
