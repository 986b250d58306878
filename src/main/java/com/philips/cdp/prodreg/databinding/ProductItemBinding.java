/*
 * Wraps the product row layout and shows one product's title in its label. The row's root
 * LinearLayout is also exposed as productContainer, so both fields refer to the same view. inflate
 * creates the view; bind looks up the label and casts the root. setItem then fills in the text.
 */
package com.philips.cdp.prodreg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.philips.ohc.sonicpro.R;
import com.philips.cdp.prodreg.register.RegisteredProduct;
import com.philips.platform.uid.view.widget.Label;

/**
 * Binds one row of the product list: a container holding the product's name. Setting the item
 * shows its title.
 */
public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a separate child view: the constructor assigns it the root, so changes to
   * productContainer affect the whole row.
   */
  @NonNull
  public final LinearLayout productContainer;

  @NonNull
  public final Label productName;

  @Nullable
  private RegisteredProduct item;

  private ProductItemBinding(@NonNull LinearLayout rootView, @NonNull Label productName) {
    this.rootView = rootView;
    this.productContainer = rootView;
    this.productName = productName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public RegisteredProduct getItem() {
    return item;
  }

  /**
   * A null item clears the label text. The title is read once, at the moment of setting, so a
   * later change to the product's title does not show until setItem is called again.
   */
  public void setItem(@Nullable RegisteredProduct item) {
    this.item = item;
    productName.setText(item == null ? null : item.getProductTitle());
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added explicitly. A true attachToParent therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    Label productName = rootView.findViewById(R.id.product_name);
    // The root view of product_item must be a LinearLayout, or this cast throws
    // ClassCastException.
    return new ProductItemBinding((LinearLayout) rootView, productName);
  }
}
