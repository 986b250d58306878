/*
 * Turns an inflated troubleshooting step layout into typed fields. bind searches the root for five
 * required children in a fixed order and stops at the first one that is absent, throwing
 * NullPointerException with its id. Otherwise it casts the root to LinearLayout and constructs the
 * binding. The constructor is private, so instances come only from bind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

/**
 * Binding for the troubleshoot_error_22_fragment layout: icon, title and the two action buttons
 * of a troubleshooting step.
 */
public final class TroubleshootErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Label title;

  @NonNull
  public final ImageView troubleshootError22Close;

  private TroubleshootErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull Label title, @NonNull ImageView troubleshootError22Close) {
    this.rootView = rootView;
    this.icon = icon;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.title = title;
    this.troubleshootError22Close = troubleshootError22Close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TroubleshootErrorBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was missing.
    // Example: icon and primary_button are found but secondary_button is absent. id then equals
    // R.id.secondary_button, title and the close image are never searched, and the message names
    // secondary_button.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.title;
      // title must be a Label. A view of another class under R.id.title fails with
      // ClassCastException at this assignment instead of with the missing-view exception.
      Label title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.troubleshoot_error_22_close;
      ImageView troubleshootError22Close = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootError22Close == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a root of the wrong type is detected only after all
      // five children exist.
      return new TroubleshootErrorBinding((LinearLayout) rootView, icon, primaryButton,
          secondaryButton, title, troubleshootError22Close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
