/*
 * Binds an onboarding layout rooted at a ConstraintLayout to its start button, a TabLayout and a
 * ViewPager2. bind checks the three ids in order and throws a NullPointerException naming the
 * first one missing. Otherwise it casts the root and returns the binding with all three references
 * set once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.ohc.sonicpro.R;

public final class OnboardingPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button getStartedButton;

  @NonNull
  public final TabLayout pagerDots;

  @NonNull
  public final ViewPager2 viewPager;

  private OnboardingPagerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button getStartedButton, @NonNull final TabLayout pagerDots,
      @NonNull final ViewPager2 viewPager) {
    this.rootView = rootView;
    this.getStartedButton = getStartedButton;
    this.pagerDots = pagerDots;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPagerBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    missingId: {
      id = R.id.getStartedButton;
      final Button getStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      id = R.id.pager_dots;
      final TabLayout pagerDots = ViewBindings.findChildViewById(rootView, id);
      if (pagerDots == null) {
        break missingId;
      }

      id = R.id.view_pager;
      final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all three lookups succeed, so a root of
      // another type gives ClassCastException, not the missing-view error.
      return new OnboardingPagerBinding((ConstraintLayout) rootView, getStartedButton, pagerDots, viewPager);
    }
    // Reached only by break, with id naming the first of getStartedButton, pager_dots or
    // view_pager that was not found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
