/*
 * Binds a LinearLayout root to a FrameLayout with id parent_container and a TextView with id
 * stepTitle. bind finds parent_container first, then stepTitle, and throws NullPointerException
 * for the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout parentContainer;

  @NonNull
  public final TextView stepTitle;

  private StepBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout parentContainer,
      @NonNull TextView stepTitle) {
    this.rootView = rootView;
    this.parentContainer = parentContainer;
    this.stepTitle = stepTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.parent_container;
      FrameLayout parentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (parentContainer == null) {
        break missingId;
      }

      id = R.id.stepTitle;
      TextView stepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even after both
      // lookups have passed.
      return new StepBinding((LinearLayout) rootView, parentContainer, stepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
