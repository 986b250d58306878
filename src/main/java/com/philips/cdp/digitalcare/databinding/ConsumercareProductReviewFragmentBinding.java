/*
 * Holds typed references to the views of the product review screen: a NestedScrollView, a
 * RecyclerView, an empty-state label, a progress LinearLayout with its ProgressBar, a link label
 * and a trustmark LinearLayout. Both inflate overloads inflate the review fragment layout and hand
 * the root to bind. bind looks up the seven children by id in a fixed order and throws, naming the
 * first one absent. The root must be a RelativeLayout, since bind casts it, and every field is
 * final and set once in the private constructor.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareProductReviewFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the RelativeLayout the caller
   * should attach to the screen.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Label ccBazaarvoiceLink;

  @NonNull
  public final LinearLayout ccBvTrustmark;

  @NonNull
  public final NestedScrollView ccNestedScroll;

  @NonNull
  public final Label ccProductReviewEmptyLabel;

  @NonNull
  public final LinearLayout ccProgressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so that the only way to build a binding is through bind, after every lookup has
   * succeeded.
   */
  private ConsumercareProductReviewFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Label ccBazaarvoiceLink, @NonNull LinearLayout ccBvTrustmark,
      @NonNull NestedScrollView ccNestedScroll, @NonNull Label ccProductReviewEmptyLabel,
      @NonNull LinearLayout ccProgressLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ccBazaarvoiceLink = ccBazaarvoiceLink;
    this.ccBvTrustmark = ccBvTrustmark;
    this.ccNestedScroll = ccNestedScroll;
    this.ccProductReviewEmptyLabel = ccProductReviewEmptyLabel;
    this.ccProgressLayout = ccProgressLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareProductReviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareProductReviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create matching layout params; attaching is left to the
    // check below, so bind always runs on the same detached-or-added root.
    View root = inflater.inflate(R.layout.consumercare_product_review_fragment, parent, false);
    // attachToParent true with a null parent fails in addView, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareProductReviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The order of these blocks decides which id the exception reports when several are missing.
    // If both cc_nestedScroll and recycler_view are absent, for instance, only cc_nestedScroll is
    // named.
    missingId: {
      id = R.id.cc_bazaarvoice_link;
      Label ccBazaarvoiceLink = ViewBindings.findChildViewById(rootView, id);
      if (ccBazaarvoiceLink == null) {
        break missingId;
      }

      id = R.id.cc_bv_trustmark;
      LinearLayout ccBvTrustmark = ViewBindings.findChildViewById(rootView, id);
      if (ccBvTrustmark == null) {
        break missingId;
      }

      id = R.id.cc_nestedScroll;
      NestedScrollView ccNestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (ccNestedScroll == null) {
        break missingId;
      }

      id = R.id.cc_productReview_empty_label;
      Label ccProductReviewEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccProductReviewEmptyLabel == null) {
        break missingId;
      }

      id = R.id.cc_progress_layout;
      LinearLayout ccProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccProgressLayout == null) {
        break missingId;
      }

      // This ProgressBar is the widget imported above, not android.widget.ProgressBar. The generic
      // lookup's result is cast on assignment, so a view of another class at this id throws
      // ClassCastException instead of the missing-id error.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The specs fragment binding also looks up recycler_view; ids are searched per tree, so each
      // binding finds the list in its own layout.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all children were already found.
      return new ConsumercareProductReviewFragmentBinding((RelativeLayout) rootView,
          ccBazaarvoiceLink, ccBvTrustmark, ccNestedScroll, ccProductReviewEmptyLabel,
          ccProgressLayout, progressBar, recyclerView);
    }
    // getResourceName gives the full resource name of the failed id, so the NullPointerException
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
