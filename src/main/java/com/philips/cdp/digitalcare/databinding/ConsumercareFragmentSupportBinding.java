/*
 * Binds the consumercare_fragment_support layout, whose root is a RelativeLayout, to typed fields.
 * inflate builds the tree and passes the root to bind. bind finds six children by id in a fixed
 * order and turns the cc_search_layout child into a nested ConsumercareProductSelectionBinding,
 * then passes everything to the private constructor. The first id that is not found is reported
 * through a NullPointerException carrying its resource name, so no instance is created with a
 * missing view.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareFragmentSupportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView ccNestedScroll;

  /**
   * Holds the nested binding built from the cc_search_layout view rather than the view itself.
   */
  @NonNull
  public final ConsumercareProductSelectionBinding ccSearchLayout;

  @NonNull
  public final Label optionHelp;

  @NonNull
  public final LinearLayout optionParent;

  @NonNull
  public final RecyclerView supportMenuContainer;

  @NonNull
  public final View viewSeparatorLine;

  private ConsumercareFragmentSupportBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView ccNestedScroll,
      @NonNull ConsumercareProductSelectionBinding ccSearchLayout, @NonNull Label optionHelp,
      @NonNull LinearLayout optionParent, @NonNull RecyclerView supportMenuContainer,
      @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.ccNestedScroll = ccNestedScroll;
    this.ccSearchLayout = ccSearchLayout;
    this.optionHelp = optionHelp;
    this.optionParent = optionParent;
    this.supportMenuContainer = supportMenuContainer;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentSupportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentSupportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches with addView afterwards, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.consumercare_fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentSupportBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup; a break leaves it on the failed one, which the error after
    // the block reports.
    missingId: {
      id = R.id.cc_nestedScroll;
      NestedScrollView ccNestedScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (ccNestedScroll == null) {
        break missingId;
      }

      id = R.id.cc_search_layout;
      View ccSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccSearchLayout == null) {
        break missingId;
      }
      // Built only after the null check above, so ConsumercareProductSelectionBinding.bind never
      // receives null from here; errors it throws propagate out of this method.
      ConsumercareProductSelectionBinding binding_ccSearchLayout = ConsumercareProductSelectionBinding.bind(ccSearchLayout);

      id = R.id.optionHelp;
      Label optionHelp = (Label) ViewBindings.findChildViewById(rootView, id);
      if (optionHelp == null) {
        break missingId;
      }

      id = R.id.optionParent;
      LinearLayout optionParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionParent == null) {
        break missingId;
      }

      id = R.id.supportMenuContainer;
      RecyclerView supportMenuContainer = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (supportMenuContainer == null) {
        break missingId;
      }

      id = R.id.view_separator_line;
      View viewSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorLine == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout at this point, so a root of another class fails with
      // ClassCastException after all children are found.
      return new ConsumercareFragmentSupportBinding((RelativeLayout) rootView, ccNestedScroll,
          binding_ccSearchLayout, optionHelp, optionParent, supportMenuContainer, viewSeparatorLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
