/*
 * Binds the product-info layout: a RelativeLayout root with a NestedScrollView and two Labels,
 * cc_product_description and cc_product_disclaimer. inflate builds the tree and bind fetches the
 * three children by ID in that order; the first one not found ends binding with a
 * NullPointerException naming its resource, otherwise the private constructor stores all of them.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareProductInfoFragmentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final NestedScrollView ccNestedScroll;

  public final Label ccProductDescription;

  public final Label ccProductDisclaimer;

  /**
   * Private; bind is the only caller and passes only views it has checked non-null.
   */
  private ConsumercareProductInfoFragmentBinding(RelativeLayout rootView,
      NestedScrollView ccNestedScroll, Label ccProductDescription,
      Label ccProductDisclaimer) {
    this.rootView = rootView;
    this.ccNestedScroll = ccNestedScroll;
    this.ccProductDescription = ccProductDescription;
    this.ccProductDisclaimer = ccProductDisclaimer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConsumercareProductInfoFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsumercareProductInfoFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root; a requested attach goes through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.consumercare_product_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareProductInfoFragmentBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break here skips the return, so the code after this block runs only for a missing view.
    missingId: {
      id = R.id.cc_nestedScroll;
      NestedScrollView ccNestedScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (ccNestedScroll == null) {
        break missingId;
      }

      id = R.id.cc_product_description;
      Label ccProductDescription = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccProductDescription == null) {
        break missingId;
      }

      id = R.id.cc_product_disclaimer;
      Label ccProductDisclaimer = (Label) ViewBindings.findChildViewById(rootView, id);
      if (ccProductDisclaimer == null) {
        break missingId;
      }

      return new ConsumercareProductInfoFragmentBinding((RelativeLayout) rootView, ccNestedScroll,
          ccProductDescription, ccProductDisclaimer);
    }
    // For example, if cc_product_disclaimer is missing, id still holds R.id.cc_product_disclaimer
    // and its full resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
