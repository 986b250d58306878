/*
 * Binds one page of the product image pager: a LinearLayout root holding a FrameLayout, a Volley
 * NetworkImageView, a progress bar and three labels named ctn, title and videoPlayImage. Both
 * inflate overloads inflate the pager page layout and pass the root to bind. bind resolves the six
 * children in declaration order and throws, naming the first id it cannot find. The fields are
 * final, so a binding always refers to the views of the one tree it was built from.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareProductsImagePagerAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ProgressBar type is the UI widget class imported above, so the layout must declare that
   * class at cc_item_progressBar.
   */
  @NonNull
  public final ProgressBar ccItemProgressBar;

  @NonNull
  public final Label ccProductCtn;

  @NonNull
  public final Label ccProductTitle;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final NetworkImageView networkImage;

  /**
   * Declared as a Label despite its name; a view of another type at videoPlay_image would make the
   * lookup's assignment throw ClassCastException.
   */
  @NonNull
  public final Label videoPlayImage;

  /**
   * Private so that every binding comes from bind and holds views that are known to be present.
   */
  private ConsumercareProductsImagePagerAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar ccItemProgressBar, @NonNull Label ccProductCtn,
      @NonNull Label ccProductTitle, @NonNull FrameLayout framelayout,
      @NonNull NetworkImageView networkImage, @NonNull Label videoPlayImage) {
    this.rootView = rootView;
    this.ccItemProgressBar = ccItemProgressBar;
    this.ccProductCtn = ccProductCtn;
    this.ccProductTitle = ccProductTitle;
    this.framelayout = framelayout;
    this.networkImage = networkImage;
    this.videoPlayImage = videoPlayImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareProductsImagePagerAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the page view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareProductsImagePagerAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach false gives the root the parent's layout params
    // while leaving the add to the check below.
    View root = inflater.inflate(R.layout.consumercare_products_image_pager_adapter, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareProductsImagePagerAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, the break carries the first missing id out of the
    // block, and views after it are not looked up.
    missingId: {
      id = R.id.cc_item_progressBar;
      ProgressBar ccItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ccItemProgressBar == null) {
        break missingId;
      }

      id = R.id.cc_product_ctn;
      Label ccProductCtn = ViewBindings.findChildViewById(rootView, id);
      if (ccProductCtn == null) {
        break missingId;
      }

      id = R.id.cc_product_title;
      Label ccProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (ccProductTitle == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.network_image;
      NetworkImageView networkImage = ViewBindings.findChildViewById(rootView, id);
      if (networkImage == null) {
        break missingId;
      }

      id = R.id.videoPlay_image;
      Label videoPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayImage == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; another root type throws ClassCastException after
      // all six lookups succeeded.
      return new ConsumercareProductsImagePagerAdapterBinding((LinearLayout) rootView,
          ccItemProgressBar, ccProductCtn, ccProductTitle, framelayout, networkImage,
          videoPlayImage);
    }
    // Only reached through a break; the resource name makes the NullPointerException message show
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
