/*
 * Binds a RelativeLayout layout holding three ImageView children and one TextView to typed fields.
 * inflate builds the tree and optionally adds it to a parent, then bind finds videoContainer,
 * videoLeftArrow, videoPlay and videoRightArrow by id in that order. The binding is built only
 * when all four exist; otherwise bind throws a NullPointerException with the first missing id's
 * resource name.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;

public final class ConsumercareViewproductVideoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView videoContainer;

  @NonNull
  public final ImageView videoLeftArrow;

  @NonNull
  public final TextView videoPlay;

  @NonNull
  public final ImageView videoRightArrow;

  /**
   * Every argument has been null-checked by bind, the only caller, so the public fields can be
   * used without checks.
   */
  private ConsumercareViewproductVideoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView videoContainer, @NonNull ImageView videoLeftArrow,
      @NonNull TextView videoPlay, @NonNull ImageView videoRightArrow) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.videoLeftArrow = videoLeftArrow;
    this.videoPlay = videoPlay;
    this.videoRightArrow = videoRightArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareViewproductVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the new root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareViewproductVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent says, so the inflater returns the layout
    // root for bind. Adding to parent is then done by hand.
    View root = inflater.inflate(R.layout.consumercare_viewproduct_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareViewproductVideoViewBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.videoContainer;
      ImageView videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoLeftArrow;
      ImageView videoLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (videoLeftArrow == null) {
        break missingId;
      }

      id = R.id.videoPlay;
      TextView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.id.videoRightArrow;
      ImageView videoRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (videoRightArrow == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups pass. A root that is not a RelativeLayout
      // throws ClassCastException instead of the NullPointerException below.
      return new ConsumercareViewproductVideoViewBinding((RelativeLayout) rootView, videoContainer,
          videoLeftArrow, videoPlay, videoRightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
