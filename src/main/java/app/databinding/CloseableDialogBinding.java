/*
 * Holds typed references to a dialog layout's close button, description and title under a
 * RelativeLayout root. bind looks up the three children in order and builds the holder only when
 * all are found; otherwise it throws a NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.Label;

public final class CloseableDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Label description;

  @NonNull
  public final Label title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private CloseableDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull Label description, @NonNull Label title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseableDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      Label txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      Label txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a RelativeLayout. Any other type throws
      // ClassCastException here, after all three lookups succeed.
      return new CloseableDialogBinding((RelativeLayout) rootView, closeBtn, txtDescription,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
