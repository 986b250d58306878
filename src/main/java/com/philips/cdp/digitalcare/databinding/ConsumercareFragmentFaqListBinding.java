/*
 * Binds the consumercare_fragment_faq_list layout: a ConstraintLayout root with product details
 * (image, name, ctn label, arrow), a search box inside its own LinearLayout, and an included FAQ
 * group section. bind looks children up by id in a fixed order. The included section is handed to
 * ConsumercareFragmentFaqGroupBinding.bind, so its four inner views are checked before the lookups
 * that follow it. Either inflate overload ends in bind, and any missing view raises a
 * NullPointerException instead of returning a partly filled binding.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.SearchBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareFragmentFaqListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Label arrowProductDetails;

  @NonNull
  public final ConstraintLayout faqInfoLayout;

  /**
   * A nested binding rather than a View; the included root is reached through
   * faqListLayout.getRoot().
   */
  @NonNull
  public final ConsumercareFragmentFaqGroupBinding faqListLayout;

  @NonNull
  public final Label faqProductCtn;

  @NonNull
  public final NetworkImageView faqProductImage;

  @NonNull
  public final Label faqProductName;

  @NonNull
  public final SearchBox faqSearchBox;

  @NonNull
  public final LinearLayout iapLlSearchBox;

  /**
   * Called only from bind, with every view already resolved, including the nested group binding.
   */
  private ConsumercareFragmentFaqListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Label arrowProductDetails, @NonNull ConstraintLayout faqInfoLayout,
      @NonNull ConsumercareFragmentFaqGroupBinding faqListLayout, @NonNull Label faqProductCtn,
      @NonNull NetworkImageView faqProductImage, @NonNull Label faqProductName,
      @NonNull SearchBox faqSearchBox, @NonNull LinearLayout iapLlSearchBox) {
    this.rootView = rootView;
    this.arrowProductDetails = arrowProductDetails;
    this.faqInfoLayout = faqInfoLayout;
    this.faqListLayout = faqListLayout;
    this.faqProductCtn = faqProductCtn;
    this.faqProductImage = faqProductImage;
    this.faqProductName = faqProductName;
    this.faqSearchBox = faqSearchBox;
    this.iapLlSearchBox = iapLlSearchBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentFaqListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentFaqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.consumercare_fragment_faq_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentFaqListBinding bind(@NonNull View rootView) {
    // Any missing child view jumps out of the block to report its resource name.
    int id;
    // id tracks the lookup in progress, so a break carries the first missing view's id out to the
    // error below.
    missingId: {
      id = R.id.arrow_product_details;
      Label arrowProductDetails = (Label) ViewBindings.findChildViewById(rootView, id);
      if (arrowProductDetails == null) {
        break missingId;
      }

      id = R.id.faq_info_layout;
      ConstraintLayout faqInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (faqInfoLayout == null) {
        break missingId;
      }

      id = R.id.faq_list_layout;
      // Fetched as a plain View because it is passed whole to the group binding's bind rather than
      // used as a widget here.
      View faqListLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqListLayout == null) {
        break missingId;
      }
      // If the included layout lacks one of its own children, the group bind throws its own
      // NullPointerException naming that inner id, and faq_product_ctn and later ids are never
      // looked up. An include root that is not a LinearLayout fails its cast with
      // ClassCastException.
      ConsumercareFragmentFaqGroupBinding binding_faqListLayout = ConsumercareFragmentFaqGroupBinding.bind(faqListLayout);

      id = R.id.faq_product_ctn;
      Label faqProductCtn = (Label) ViewBindings.findChildViewById(rootView, id);
      if (faqProductCtn == null) {
        break missingId;
      }

      id = R.id.faq_product_image;
      NetworkImageView faqProductImage = (NetworkImageView) ViewBindings.findChildViewById(rootView, id);
      if (faqProductImage == null) {
        break missingId;
      }

      id = R.id.faq_product_name;
      Label faqProductName = (Label) ViewBindings.findChildViewById(rootView, id);
      if (faqProductName == null) {
        break missingId;
      }

      id = R.id.faq_search_box;
      SearchBox faqSearchBox = (SearchBox) ViewBindings.findChildViewById(rootView, id);
      if (faqSearchBox == null) {
        break missingId;
      }

      id = R.id.iap_ll_search_box;
      LinearLayout iapLlSearchBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iapLlSearchBox == null) {
        break missingId;
      }

      // Casting the root requires this layout's root to be a ConstraintLayout.
      return new ConsumercareFragmentFaqListBinding((ConstraintLayout) rootView,
          arrowProductDetails, faqInfoLayout, binding_faqListLayout, faqProductCtn,
          faqProductImage, faqProductName, faqSearchBox, iapLlSearchBox);
    }
    // Reached only via break; for example, a missing search box leaves id as R.id.faq_search_box,
    // which resolves to its full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
