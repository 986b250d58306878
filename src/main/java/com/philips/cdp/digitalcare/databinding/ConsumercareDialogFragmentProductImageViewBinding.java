/*
 * Binds the product image dialog layout: a FrameLayout root with a product-name Label, a close
 * Label and a TouchImageView. inflate builds the tree from
 * consumercare_dialog_fragment_product_image_view, optionally adds it to a parent, then delegates
 * to bind. bind resolves the three children in order and throws on the first one it cannot find. A
 * built instance therefore always carries all three views plus the root returned by getRoot.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.util.TouchImageView;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareDialogFragmentProductImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Label ccProductNameLabel;

  @NonNull
  public final Label labelClose;

  @NonNull
  public final TouchImageView networkImage;

  private ConsumercareDialogFragmentProductImageViewBinding(@NonNull FrameLayout rootView,
      @NonNull Label ccProductNameLabel, @NonNull Label labelClose,
      @NonNull TouchImageView networkImage) {
    this.rootView = rootView;
    this.ccProductNameLabel = ccProductNameLabel;
    this.labelClose = labelClose;
    this.networkImage = networkImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareDialogFragmentProductImageViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned tree is detached and
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareDialogFragmentProductImageViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consumercare_dialog_fragment_product_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareDialogFragmentProductImageViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and a null result jumps out of this block to the throw;
    // a missing network_image leaves id at R.id.network_image after both labels were found.
    missingId: {
      id = R.id.cc_productName_label;
      Label ccProductNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccProductNameLabel == null) {
        break missingId;
      }

      id = R.id.label_close;
      Label labelClose = ViewBindings.findChildViewById(rootView, id);
      if (labelClose == null) {
        break missingId;
      }

      id = R.id.network_image;
      TouchImageView networkImage = ViewBindings.findChildViewById(rootView, id);
      if (networkImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed, and the cast runs only after all
      // three children were found.
      return new ConsumercareDialogFragmentProductImageViewBinding((FrameLayout) rootView,
          ccProductNameLabel, labelClose, networkImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
