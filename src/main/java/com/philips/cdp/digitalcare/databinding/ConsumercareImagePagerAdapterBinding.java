/*
 * Binds the image-pager item layout, which holds a progress bar, a frame layout, a Volley
 * NetworkImageView and a Label under a LinearLayout root. inflate hands the tree to bind, which
 * fetches those four by ID in order and either builds the binding through the private constructor
 * or throws a NullPointerException naming the first absent view. Callers then reach the views
 * through the public final fields instead of repeated lookups.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareImagePagerAdapterBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar ccItemProgressBar;

  public final FrameLayout framelayout;

  /**
   * A Volley NetworkImageView, so the layout must declare that class under this ID or the cast in
   * bind fails.
   */
  public final NetworkImageView networkImage;

  public final Label videoPlayImage;

  private ConsumercareImagePagerAdapterBinding(LinearLayout rootView,
      ProgressBar ccItemProgressBar, FrameLayout framelayout,
      NetworkImageView networkImage, Label videoPlayImage) {
    this.rootView = rootView;
    this.ccItemProgressBar = ccItemProgressBar;
    this.framelayout = framelayout;
    this.networkImage = networkImage;
    this.videoPlayImage = videoPlayImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConsumercareImagePagerAdapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsumercareImagePagerAdapterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the item root rather than the parent; attaching is left
    // to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.consumercare_image_pager_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareImagePagerAdapterBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cc_item_progressBar;
      ProgressBar ccItemProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (ccItemProgressBar == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.network_image;
      NetworkImageView networkImage = (NetworkImageView) ViewBindings.findChildViewById(rootView, id);
      if (networkImage == null) {
        break missingId;
      }

      id = R.id.videoPlay_image;
      Label videoPlayImage = (Label) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayImage == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new ConsumercareImagePagerAdapterBinding((LinearLayout) rootView, ccItemProgressBar,
          framelayout, networkImage, videoPlayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
