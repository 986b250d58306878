/*
 * Wraps the product selection screen's views in a binding with a ConstraintLayout root, a
 * LinearLayout and a SearchBox as final fields. Inflating through either overload ends in bind,
 * which finds both children by id in order and throws on the first that is absent. Callers then
 * work with the typed fields instead of calling findViewById themselves.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.SearchBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareProductSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ccLlSearchBox;

  @NonNull
  public final SearchBox productSearchBox;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ConsumercareProductSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ccLlSearchBox, @NonNull SearchBox productSearchBox) {
    this.rootView = rootView;
    this.ccLlSearchBox = ccLlSearchBox;
    this.productSearchBox = productSearchBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareProductSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, because it delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareProductSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; the conditional addView below does the
    // attach, so this line never adds the view itself.
    View root = inflater.inflate(R.layout.consumercare_product_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareProductSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the id that was not found. Only
    // the first missing view is ever reported.
    missingId: {
      id = R.id.cc_ll_search_box;
      LinearLayout ccLlSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (ccLlSearchBox == null) {
        break missingId;
      }

      id = R.id.product_search_box;
      SearchBox productSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (productSearchBox == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException, even
      // though both children were found.
      return new ConsumercareProductSelectionBinding((ConstraintLayout) rootView, ccLlSearchBox,
          productSearchBox);
    }
    // Runs only after a break; the resource name is looked up through the root's Resources for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
