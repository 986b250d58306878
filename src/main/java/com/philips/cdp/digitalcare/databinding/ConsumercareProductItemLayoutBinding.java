/*
 * Binds the views of one product list item to typed final fields: a card root holding a Volley
 * NetworkImageView, a ConstraintLayout, and labels named name, ctn and arrow. Both inflate
 * overloads inflate the item layout and pass its root to bind. Callers can also call bind directly
 * on a view they inflated themselves. bind resolves each child by id and throws as soon as one is
 * absent, so a returned binding never holds a missing view.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareProductItemLayoutBinding implements ViewBinding {
  /**
   * The root is typed as CardView, and getRoot returns it with that type, so bind can only accept
   * a root that really is a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Label productItemArrow;

  @NonNull
  public final Label productItemCtn;

  @NonNull
  public final NetworkImageView productItemImage;

  @NonNull
  public final ConstraintLayout productItemLayout;

  @NonNull
  public final Label productItemName;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ConsumercareProductItemLayoutBinding(@NonNull CardView rootView,
      @NonNull Label productItemArrow, @NonNull Label productItemCtn,
      @NonNull NetworkImageView productItemImage, @NonNull ConstraintLayout productItemLayout,
      @NonNull Label productItemName) {
    this.rootView = rootView;
    this.productItemArrow = productItemArrow;
    this.productItemCtn = productItemCtn;
    this.productItemImage = productItemImage;
    this.productItemLayout = productItemLayout;
    this.productItemName = productItemName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareProductItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container until someone adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareProductItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params that suit
    // the parent without adding the view; the add happens just below, and only when asked.
    View root = inflater.inflate(R.layout.consumercare_product_item_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareProductItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. When a lookup returns null and breaks out of
    // this block, id therefore names the first missing view, and later views are never checked.
    missingId: {
      id = R.id.product_item_arrow;
      Label productItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (productItemArrow == null) {
        break missingId;
      }

      id = R.id.product_item_ctn;
      Label productItemCtn = ViewBindings.findChildViewById(rootView, id);
      if (productItemCtn == null) {
        break missingId;
      }

      id = R.id.product_item_image;
      NetworkImageView productItemImage = ViewBindings.findChildViewById(rootView, id);
      if (productItemImage == null) {
        break missingId;
      }

      id = R.id.product_item_layout;
      ConstraintLayout productItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (productItemLayout == null) {
        break missingId;
      }

      id = R.id.product_item_name;
      Label productItemName = ViewBindings.findChildViewById(rootView, id);
      if (productItemName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a CardView, for
      // example a view from another layout.
      return new ConsumercareProductItemLayoutBinding((CardView) rootView, productItemArrow,
          productItemCtn, productItemImage, productItemLayout, productItemName);
    }
    // Reached only through a break above; getResourceName turns the numeric id into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
