/*
 * Binds one geo list item layout: inflate creates the RelativeLayout tree and bind fetches six
 * required children by ID, in field order, before the private constructor stores them with the
 * root. If any of them is missing, bind throws a NullPointerException carrying that child's
 * resource name instead of returning a partly filled binding, so every public field is non-null on
 * any instance.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareGeoListItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout addressPart;

  public final Label distanceView;

  public final LinearLayout parentLayout;

  public final Label placeAddress;

  public final Label placePhone;

  public final Label placeTitle;

  /**
   * Only bind calls this, and only once all six lookups have returned non-null views.
   */
  private ConsumercareGeoListItemBinding(RelativeLayout rootView,
      LinearLayout addressPart, Label distanceView,
      LinearLayout parentLayout, Label placeAddress, Label placePhone,
      Label placeTitle) {
    this.rootView = rootView;
    this.addressPart = addressPart;
    this.distanceView = distanceView;
    this.parentLayout = parentLayout;
    this.placeAddress = placeAddress;
    this.placePhone = placePhone;
    this.placeTitle = placeTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConsumercareGeoListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsumercareGeoListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it shape layout params while inflate still returns
    // the item's root; attaching happens via addView, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.consumercare_geo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareGeoListItemBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this block without its return means a lookup broke out; lookups after the failing
    // one are never made.
    missingId: {
      id = R.id.address_part;
      LinearLayout addressPart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addressPart == null) {
        break missingId;
      }

      id = R.id.distance_view;
      Label distanceView = (Label) ViewBindings.findChildViewById(rootView, id);
      if (distanceView == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.place_address;
      Label placeAddress = (Label) ViewBindings.findChildViewById(rootView, id);
      if (placeAddress == null) {
        break missingId;
      }

      id = R.id.place_phone;
      Label placePhone = (Label) ViewBindings.findChildViewById(rootView, id);
      if (placePhone == null) {
        break missingId;
      }

      id = R.id.place_title;
      Label placeTitle = (Label) ViewBindings.findChildViewById(rootView, id);
      if (placeTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here; any other root type throws ClassCastException.
      return new ConsumercareGeoListItemBinding((RelativeLayout) rootView, addressPart,
          distanceView, parentLayout, placeAddress, placePhone, placeTitle);
    }
    // For example, a layout without place_phone leaves id at R.id.place_phone, so the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
