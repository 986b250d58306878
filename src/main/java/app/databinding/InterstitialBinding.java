/*
 * Holds typed references to an interstitial layout with a RelativeLayout root: a background image,
 * an icon, a label, and yes and no images. bind checks five children by id in order, reuses the
 * root itself as container, and throws a NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class InterstitialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView interBackground;

  @NonNull
  public final ImageView interIcon;

  @NonNull
  public final Label interLabel;

  @NonNull
  public final ImageView interNo;

  /**
   * Same object as the root view, filled by the cast in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView interYes;

  private InterstitialBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView interBackground, @NonNull ImageView interIcon, @NonNull Label interLabel,
      @NonNull ImageView interNo, @NonNull RelativeLayout container,
      @NonNull ImageView interYes) {
    this.rootView = rootView;
    this.interBackground = interBackground;
    this.interIcon = interIcon;
    this.interLabel = interLabel;
    this.interNo = interNo;
    this.container = container;
    this.interYes = interYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterstitialBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.inter_background;
      // Each found view is checked against its declared type at assignment. A view of another type
      // under one of these ids throws ClassCastException instead of taking the null branch.
      ImageView interBackground = ViewBindings.findChildViewById(rootView, id);
      if (interBackground == null) {
        break missingId;
      }

      id = R.id.inter_icon;
      ImageView interIcon = ViewBindings.findChildViewById(rootView, id);
      if (interIcon == null) {
        break missingId;
      }

      id = R.id.inter_label;
      Label interLabel = ViewBindings.findChildViewById(rootView, id);
      if (interLabel == null) {
        break missingId;
      }

      id = R.id.inter_no;
      ImageView interNo = ViewBindings.findChildViewById(rootView, id);
      if (interNo == null) {
        break missingId;
      }

      // The cast comes after the no-image lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here only when the first four children exist.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.inter_yes;
      ImageView interYes = ViewBindings.findChildViewById(rootView, id);
      if (interYes == null) {
        break missingId;
      }

      return new InterstitialBinding((RelativeLayout) rootView, interBackground, interIcon,
          interLabel, interNo, container, interYes);
    }
    // For example, with only inter_yes absent, every earlier check passes and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
