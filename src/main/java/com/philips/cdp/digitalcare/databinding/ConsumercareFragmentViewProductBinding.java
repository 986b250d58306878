/*
 * Binds the product-view layout: inflate builds the view tree and hands it to bind, which looks up
 * eleven required child views by ID and passes them with the ScrollView root to the private
 * constructor, so every public field is non-null once an instance exists. A missing child stops
 * construction with a NullPointerException naming that child's resource, and a root of another
 * type fails the ScrollView cast. The object keeps no other state and only gives callers typed
 * access to these views.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareFragmentViewProductBinding implements ViewBinding {
  /**
   * Returned by getRoot; the child fields below are all found by lookups on this view.
   */
  private final ScrollView rootView;

  public final Label name;

  public final RecyclerView prodbuttonsParent;

  public final ImageView productImageTablet;

  public final Label productVideoText;

  public final ImageView productimage;

  public final LinearLayout productsLayout;

  public final RelativeLayout toplayout;

  public final View topline;

  public final Label variant;

  public final LinearLayout videoContainerParent;

  public final HorizontalScrollView videoScrollView;

  /**
   * Private, so instances come only from bind, after each argument has been checked non-null.
   */
  private ConsumercareFragmentViewProductBinding(ScrollView rootView,
      Label name, RecyclerView prodbuttonsParent,
      ImageView productImageTablet, Label productVideoText,
      ImageView productimage, LinearLayout productsLayout,
      RelativeLayout toplayout, View topline, Label variant,
      LinearLayout videoContainerParent, HorizontalScrollView videoScrollView) {
    this.rootView = rootView;
    this.name = name;
    this.prodbuttonsParent = prodbuttonsParent;
    this.productImageTablet = productImageTablet;
    this.productVideoText = productVideoText;
    this.productimage = productimage;
    this.productsLayout = productsLayout;
    this.toplayout = toplayout;
    this.topline = topline;
    this.variant = variant;
    this.videoContainerParent = videoContainerParent;
    this.videoScrollView = videoScrollView;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ConsumercareFragmentViewProductBinding inflate(
      LayoutInflater inflater) {
    // Uses a null parent with no attach, so the inflated root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  public static ConsumercareFragmentViewProductBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only lends layout params and inflate returns the layout's own
    // root, which bind needs; a true flag is handled by addView below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.consumercare_fragment_view_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareFragmentViewProductBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block to the error path below; the return inside runs
    // only if all eleven lookups succeed, and IDs after a failed one are never tried.
    missingId: {
      id = R.id.name;
      Label name = (Label) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.prodbuttonsParent;
      RecyclerView prodbuttonsParent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (prodbuttonsParent == null) {
        break missingId;
      }

      id = R.id.productImageTablet;
      ImageView productImageTablet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (productImageTablet == null) {
        break missingId;
      }

      id = R.id.productVideoText;
      Label productVideoText = (Label) ViewBindings.findChildViewById(rootView, id);
      if (productVideoText == null) {
        break missingId;
      }

      id = R.id.productimage;
      ImageView productimage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (productimage == null) {
        break missingId;
      }

      id = R.id.products_layout;
      LinearLayout productsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (productsLayout == null) {
        break missingId;
      }

      id = R.id.toplayout;
      RelativeLayout toplayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toplayout == null) {
        break missingId;
      }

      id = R.id.topline;
      // Taken as a plain View with no cast, so any view type with this ID is accepted.
      View topline = ViewBindings.findChildViewById(rootView, id);
      if (topline == null) {
        break missingId;
      }

      id = R.id.variant;
      Label variant = (Label) ViewBindings.findChildViewById(rootView, id);
      if (variant == null) {
        break missingId;
      }

      id = R.id.videoContainerParent;
      LinearLayout videoContainerParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoContainerParent == null) {
        break missingId;
      }

      id = R.id.videoScrollView;
      HorizontalScrollView videoScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (videoScrollView == null) {
        break missingId;
      }

      return new ConsumercareFragmentViewProductBinding((ScrollView) rootView, name,
          prodbuttonsParent, productImageTablet, productVideoText, productimage, productsLayout,
          toplayout, topline, variant, videoContainerParent, videoScrollView);
    }
    // Example: if name is found but prodbuttonsParent is not, id still holds
    // R.id.prodbuttonsParent and getResourceName turns it into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
