/*
 * Binds one feature group from consumercare_features_item_parent: a LinearLayout root with a Label
 * for the group name and a nested RecyclerView. inflate builds the tree and passes it to bind,
 * which finds both children in order and throws naming the first absent one. A built instance
 * therefore always has both views.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareFeaturesItemParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Label keyBenifitAreaName;

  /**
   * Nothing here sets an adapter or layout manager on this RecyclerView; the caller must supply
   * them before it displays any items.
   */
  @NonNull
  public final RecyclerView recyclerChild;

  private ConsumercareFeaturesItemParentBinding(@NonNull LinearLayout rootView,
      @NonNull Label keyBenifitAreaName, @NonNull RecyclerView recyclerChild) {
    this.rootView = rootView;
    this.keyBenifitAreaName = keyBenifitAreaName;
    this.recyclerChild = recyclerChild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFeaturesItemParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFeaturesItemParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is left to the check below.
    View root = inflater.inflate(R.layout.consumercare_features_item_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFeaturesItemParentBinding bind(@NonNull View rootView) {
    int id;
    // If keyBenifitAreaName is found but recycler_child is not, id holds R.id.recycler_child when
    // the break reaches the throw.
    missingId: {
      id = R.id.keyBenifitAreaName;
      Label keyBenifitAreaName = ViewBindings.findChildViewById(rootView, id);
      if (keyBenifitAreaName == null) {
        break missingId;
      }

      id = R.id.recycler_child;
      RecyclerView recyclerChild = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChild == null) {
        break missingId;
      }

      return new ConsumercareFeaturesItemParentBinding((LinearLayout) rootView, keyBenifitAreaName,
          recyclerChild);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
