/*
 * Binds a RelativeLayout root with two image children and three Label children. bind checks
 * imag_cancel, imag_warning, lable_description, lable_first_msg and lable_second_msg in that
 * order, breaking out with the first ID not found. The code after the block then throws with that
 * ID's resource name. JailbrokenBinding calls bind on its jailbroken_view, so these checks also
 * run inside that binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final ImageView warningImage;

  /**
   * contentLayout is the root view, not a separate child, so it equals getRoot().
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final Label description;

  @NonNull
  public final Label firstMessage;

  @NonNull
  public final Label secondMessage;

  private WarningBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancelImage,
      @NonNull ImageView warningImage, @NonNull RelativeLayout contentLayout,
      @NonNull Label description, @NonNull Label firstMessage, @NonNull Label secondMessage) {
    this.rootView = rootView;
    this.cancelImage = cancelImage;
    this.warningImage = warningImage;
    this.contentLayout = contentLayout;
    this.description = description;
    this.firstMessage = firstMessage;
    this.secondMessage = secondMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      id = R.id.imag_cancel;
      // cancelImage and warningImage are typed ImageView, so any ImageView subclass under these
      // IDs passes.
      ImageView cancelImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.imag_warning;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      // The root cast follows the two image lookups; when those succeed, a root that is not a
      // RelativeLayout fails here with ClassCastException instead of reporting later missing
      // labels.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.lable_description;
      Label description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.lable_first_msg;
      Label firstMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstMessage == null) {
        break missingId;
      }

      id = R.id.lable_second_msg;
      Label secondMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondMessage == null) {
        break missingId;
      }

      return new WarningBinding((RelativeLayout) rootView, cancelImage, warningImage,
          contentLayout, description, firstMessage, secondMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, such as one ending in
    // id/lable_first_msg when that label is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
