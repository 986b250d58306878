/*
 * Binds a layout rooted at a ConstraintLayout to its back-button image and its StepsView. bind
 * looks up backBtn and then stepView, throwing a NullPointerException that names the first missing
 * one. Otherwise it casts the root and builds the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.onboarding.stepsView.StepsView;
import com.philips.ohc.sonicpro.R;

public final class StepsScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final StepsView stepView;

  private StepsScreenBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView backBtn, @NonNull final StepsView stepView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.stepView = stepView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepsScreenBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    missingId: {
      id = R.id.backBtn;
      final ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.stepView;
      // A view with this id that is not a StepsView fails at this assignment with
      // ClassCastException, not with the missing-view error.
      final StepsView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      return new StepsScreenBinding((ConstraintLayout) rootView, backBtn, stepView);
    }
    // Reached only by break; id is R.id.backBtn if the back button was absent, otherwise
    // R.id.stepView.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
