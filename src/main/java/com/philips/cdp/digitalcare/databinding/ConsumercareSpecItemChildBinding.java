/*
 * Wraps the spec item child layout, whose root is a RelativeLayout, in typed references to two
 * Label views and one LinearLayout. inflate builds the tree and may attach it to a parent, then
 * bind finds each of the three children by id in turn. The first one absent stops the search and
 * is reported by resource name in a NullPointerException.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareSpecItemChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Label consumercareCsItemName;

  @NonNull
  public final Label consumercareCsValueItems;

  @NonNull
  public final LinearLayout llLebel;

  private ConsumercareSpecItemChildBinding(@NonNull RelativeLayout rootView,
      @NonNull Label consumercareCsItemName, @NonNull Label consumercareCsValueItems,
      @NonNull LinearLayout llLebel) {
    this.rootView = rootView;
    this.consumercareCsItemName = consumercareCsItemName;
    this.consumercareCsValueItems = consumercareCsValueItems;
    this.llLebel = llLebel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareSpecItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareSpecItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps root pointing at the inflated layout
    // itself, which bind must receive. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.consumercare_spec_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareSpecItemChildBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.consumercare_cs_item_name;
      Label consumercareCsItemName = ViewBindings.findChildViewById(rootView, id);
      if (consumercareCsItemName == null) {
        break missingId;
      }

      id = R.id.consumercare_cs_value_items;
      Label consumercareCsValueItems = ViewBindings.findChildViewById(rootView, id);
      if (consumercareCsValueItems == null) {
        break missingId;
      }

      id = R.id.ll_lebel;
      LinearLayout llLebel = ViewBindings.findChildViewById(rootView, id);
      if (llLebel == null) {
        break missingId;
      }

      // The cast runs only once all three children are found; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ConsumercareSpecItemChildBinding((RelativeLayout) rootView, consumercareCsItemName,
          consumercareCsValueItems, llLebel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
