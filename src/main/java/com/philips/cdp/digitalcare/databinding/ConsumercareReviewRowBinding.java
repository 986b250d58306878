/*
 * Binds one review row: a LinearLayout root, pros and cons RelativeLayouts, labels for rating,
 * product name, submitter, description, pros and cons with their icons, and a RatingBar. Both
 * inflate overloads inflate the row layout and pass the root to bind. bind looks up eleven
 * children by id in a fixed order and throws, naming the first that is missing. It fills
 * ccRetailerItemProductLayout from the root itself instead of a lookup. The root and that field
 * therefore point at the same view, and the row's twelve public fields are final once built.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareReviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout ccConsLayout;

  @NonNull
  public final RelativeLayout ccProsLayout;

  @NonNull
  public final Label ccRatingLebel;

  /**
   * Holds the same object as the private root. Changes made through this field affect the whole
   * row, not a child view.
   */
  @NonNull
  public final LinearLayout ccRetailerItemProductLayout;

  @NonNull
  public final Label ccRetailerItemProductNameLebel;

  @NonNull
  public final Label ccRetailerItemReviewSubmitter;

  @NonNull
  public final Label ccReviewCons;

  @NonNull
  public final Label ccReviewConsIcon;

  @NonNull
  public final Label ccReviewDescription;

  @NonNull
  public final Label ccReviewPros;

  @NonNull
  public final Label ccReviewProsIcon;

  /**
   * The RatingBar type is the UI widget class imported above, so a different RatingBar class at
   * cc_review_rating fails the assignment with ClassCastException.
   */
  @NonNull
  public final RatingBar ccReviewRating;

  /**
   * Private so that only bind creates rows, after all eleven lookups and the root cast for the
   * product layout have succeeded.
   */
  private ConsumercareReviewRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout ccConsLayout, @NonNull RelativeLayout ccProsLayout,
      @NonNull Label ccRatingLebel, @NonNull LinearLayout ccRetailerItemProductLayout,
      @NonNull Label ccRetailerItemProductNameLebel, @NonNull Label ccRetailerItemReviewSubmitter,
      @NonNull Label ccReviewCons, @NonNull Label ccReviewConsIcon,
      @NonNull Label ccReviewDescription, @NonNull Label ccReviewPros,
      @NonNull Label ccReviewProsIcon, @NonNull RatingBar ccReviewRating) {
    this.rootView = rootView;
    this.ccConsLayout = ccConsLayout;
    this.ccProsLayout = ccProsLayout;
    this.ccRatingLebel = ccRatingLebel;
    this.ccRetailerItemProductLayout = ccRetailerItemProductLayout;
    this.ccRetailerItemProductNameLebel = ccRetailerItemProductNameLebel;
    this.ccRetailerItemReviewSubmitter = ccRetailerItemReviewSubmitter;
    this.ccReviewCons = ccReviewCons;
    this.ccReviewConsIcon = ccReviewConsIcon;
    this.ccReviewDescription = ccReviewDescription;
    this.ccReviewPros = ccReviewPros;
    this.ccReviewProsIcon = ccReviewProsIcon;
    this.ccReviewRating = ccReviewRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareReviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, which suits callers that add the row to a list container
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareReviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the row the parent's layout params without
    // adding it. That lets a list container that manages its own children receive the row
    // unattached when the flag is false.
    View root = inflater.inflate(R.layout.consumercare_review_row, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareReviewRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these blocks fixes which id is reported when several are missing:
      // cc_cons_layout is checked first, so it wins over any later absence.
      id = R.id.cc_cons_layout;
      RelativeLayout ccConsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccConsLayout == null) {
        break missingId;
      }

      id = R.id.cc_pros_layout;
      RelativeLayout ccProsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccProsLayout == null) {
        break missingId;
      }

      id = R.id.cc_rating_lebel;
      Label ccRatingLebel = ViewBindings.findChildViewById(rootView, id);
      if (ccRatingLebel == null) {
        break missingId;
      }

      // The product layout is the root view itself.
      LinearLayout ccRetailerItemProductLayout = (LinearLayout) rootView;

      // Because the product layout above comes from a cast and not a lookup, it can never be the
      // reported missing id; if the root is not a LinearLayout, that cast throws
      // ClassCastException before the lookups below run.
      id = R.id.cc_retailerItem_productName_lebel;
      Label ccRetailerItemProductNameLebel = ViewBindings.findChildViewById(rootView, id);
      if (ccRetailerItemProductNameLebel == null) {
        break missingId;
      }

      id = R.id.cc_retailerItem_review_submitter;
      Label ccRetailerItemReviewSubmitter = ViewBindings.findChildViewById(rootView, id);
      if (ccRetailerItemReviewSubmitter == null) {
        break missingId;
      }

      id = R.id.cc_review_cons;
      Label ccReviewCons = ViewBindings.findChildViewById(rootView, id);
      if (ccReviewCons == null) {
        break missingId;
      }

      id = R.id.cc_review_cons_icon;
      Label ccReviewConsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ccReviewConsIcon == null) {
        break missingId;
      }

      id = R.id.cc_review_description;
      Label ccReviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (ccReviewDescription == null) {
        break missingId;
      }

      id = R.id.cc_review_pros;
      Label ccReviewPros = ViewBindings.findChildViewById(rootView, id);
      if (ccReviewPros == null) {
        break missingId;
      }

      id = R.id.cc_review_pros_icon;
      Label ccReviewProsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ccReviewProsIcon == null) {
        break missingId;
      }

      id = R.id.cc_review_rating;
      RatingBar ccReviewRating = ViewBindings.findChildViewById(rootView, id);
      if (ccReviewRating == null) {
        break missingId;
      }

      // The root is cast again here, so both rootView and ccRetailerItemProductLayout receive the
      // same LinearLayout.
      return new ConsumercareReviewRowBinding((LinearLayout) rootView, ccConsLayout, ccProsLayout,
          ccRatingLebel, ccRetailerItemProductLayout, ccRetailerItemProductNameLebel,
          ccRetailerItemReviewSubmitter, ccReviewCons, ccReviewConsIcon, ccReviewDescription,
          ccReviewPros, ccReviewProsIcon, ccReviewRating);
    }
    // Reached only via a break; the resource name of the failed id forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
