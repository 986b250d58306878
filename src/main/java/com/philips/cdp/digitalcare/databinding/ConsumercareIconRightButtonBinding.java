/*
 * Binds the right-icon button layout, whose RelativeLayout root is also exposed as iconButton.
 * bind casts the root and then looks up the icon TextView and the text Label; the first one
 * missing ends binding with a NullPointerException naming its resource, so an instance holds both
 * looked-up children.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareIconRightButtonBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout iconButton;

  public final TextView iconButtonIcon1;

  public final Label iconButtonText1;

  private ConsumercareIconRightButtonBinding(RelativeLayout rootView,
      RelativeLayout iconButton, TextView iconButtonIcon1,
      Label iconButtonText1) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.iconButtonIcon1 = iconButtonIcon1;
    this.iconButtonText1 = iconButtonText1;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConsumercareIconRightButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsumercareIconRightButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root; a requested attach happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.consumercare_icon_right_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareIconRightButtonBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Comes before any id assignment, which is fine because every break below follows one, so
      // the error path only ever reads an assigned id.
      RelativeLayout iconButton = (RelativeLayout) rootView;

      id = R.id.icon_button_icon1;
      TextView iconButtonIcon1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iconButtonIcon1 == null) {
        break missingId;
      }

      id = R.id.icon_button_text1;
      Label iconButtonText1 = (Label) ViewBindings.findChildViewById(rootView, id);
      if (iconButtonText1 == null) {
        break missingId;
      }

      return new ConsumercareIconRightButtonBinding((RelativeLayout) rootView, iconButton,
          iconButtonIcon1, iconButtonText1);
    }
    // For example, a missing icon_button_text1 leaves id at R.id.icon_button_text1 and the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
