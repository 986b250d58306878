/*
 * Gives typed access to a screen's next button, tab strip and view pager. bind looks up each child
 * under the root in that order and builds a binding only when all three exist. Otherwise it throws
 * NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.philips.ohc.sonicpro.R;

/**
 * Typed references to the nurturing content screen's tabs, pager and next button, all found under
 * the root LinearLayout of fragment_nurturing.
 */
public final class NurturingContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private NurturingContentBinding(@NonNull LinearLayout rootView, @NonNull Button nextButton,
            @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NurturingContentBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // The labeled block gives every failed lookup a single exit: break skips the constructor
        // and falls through to the throw, with id still holding the failed lookup's resource id.
        // Example: next_button is found, id is set to R.id.tab_layout and that lookup returns
        // null. The message then names tab_layout, and view_pager is never searched.
        missingId: {
        id = R.id.next_button;
          // The generic result type is taken from the variable, so a view of another class under
          // next_button fails with ClassCastException at this assignment rather than with the
          // missing-view exception.
          Button nextButton = ViewBindings.findChildViewById(rootView, id);
          if (nextButton == null) {
            break missingId;
          }

        id = R.id.tab_layout;
          TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
          if (tabLayout == null) {
            break missingId;
          }

        id = R.id.view_pager;
          ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
          if (viewPager == null) {
            break missingId;
          }

          // The root is cast only after all three children are found, so a root that is not a
          // LinearLayout surfaces as ClassCastException, never as the missing-view exception.
          return new NurturingContentBinding((LinearLayout) rootView, nextButton, tabLayout,
              viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
