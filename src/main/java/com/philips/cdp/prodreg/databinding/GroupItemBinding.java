/*
 * Wraps the group row layout. It keeps the current group and click listener and rebuilds the
 * product list's adapter whenever either changes. The two setters may be called in any order; the
 * list is populated only once both are non-null. bind also gives the list a vertical
 * LinearLayoutManager, so every binding, however it is made, lays out its products as a column.
 */
package com.philips.cdp.prodreg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.philips.cdp.prodreg.adapter.ProdRegProductListAdapter;
import com.philips.cdp.prodreg.register.ProductsWithGroupName;
import com.philips.cdp.prodreg.register.RegisteredProduct;
import com.philips.cdp.prodreg.util.ItemClickListener;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.Label;

import java.util.ArrayList;

/**
 * Binds one group of the product list: the group's name above the list of its products. Once both
 * the group and the click listener are set, the products are listed, each click going to that
 * listener.
 */
public final class GroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Label groupName;

  @NonNull
  public final RecyclerView groupProducts;

  /**
   * Null until setItem runs. While it is null, the group name is blank and the product list has no
   * adapter.
   */
  @Nullable
  private ProductsWithGroupName item;

  @Nullable
  private ItemClickListener itemClickListener;

  private GroupItemBinding(@NonNull LinearLayout rootView, @NonNull Label groupName,
      @NonNull RecyclerView groupProducts) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.groupProducts = groupProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public ProductsWithGroupName getItem() {
    return item;
  }

  /**
   * Passing null clears the group name text and, through bindProducts, removes the list's adapter.
   */
  public void setItem(@Nullable ProductsWithGroupName item) {
    this.item = item;
    groupName.setText(item == null ? null : item.getGroupName());
    bindProducts();
  }

  @Nullable
  public ItemClickListener getItemClickListener() {
    return itemClickListener;
  }

  public void setItemClickListener(@Nullable ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
    bindProducts();
  }

  /**
   * Both setters call this, so the result does not depend on call order. For example,
   * setItem(group) with no listener leaves the adapter null; a later setItemClickListener(l) then
   * builds it. A fresh adapter is made on every call, and it is given a new ArrayList copy of the
   * group's products as they are at that moment.
   */
  private void bindProducts() {
    if (item == null || itemClickListener == null) {
      groupProducts.setAdapter(null);
      return;
    }
    groupProducts.setAdapter(new ProdRegProductListAdapter(
        new ArrayList<RegisteredProduct>(item.getProducts()), itemClickListener));
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so that the parent only supplies layout
    // parameters; it is then added by hand. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.prodreg_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupItemBinding bind(@NonNull View rootView) {
    Label groupName = rootView.findViewById(R.id.group_name);
    RecyclerView groupProducts = rootView.findViewById(R.id.group_products);
    groupProducts.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new GroupItemBinding((LinearLayout) rootView, groupName, groupProducts);
  }
}
