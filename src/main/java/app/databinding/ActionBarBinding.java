/*
 * Holds typed references to a RelativeLayout root and three child views found in it by resource
 * ID. The static bind method looks up each required child in a fixed order and checks each for
 * null. It then either builds the immutable binding or throws, naming the first ID it could not
 * find.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final Label actionBarTitle;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView forwardImage;

  private ActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull Label actionBarTitle,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView forwardImage) {
    this.rootView = rootView;
    // contentLayout is the root view itself, so contentLayout and getRoot() return the same
    // object.
    this.contentLayout = contentLayout;
    this.actionBarTitle = actionBarTitle;
    this.backButton = backButton;
    this.forwardImage = forwardImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      // This cast runs before any ID lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view exception.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.actionBarTitle;
      Label actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.backBtn;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fwd_img;
      AppCompatTextView forwardImage = ViewBindings.findChildViewById(rootView, id);
      if (forwardImage == null) {
        break missingId;
      }

      return new ActionBarBinding((RelativeLayout) rootView, contentLayout, actionBarTitle,
          backButton, forwardImage);
    }
    // id still holds the last ID tried, so if both backBtn and fwd_img are absent, only backBtn is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
