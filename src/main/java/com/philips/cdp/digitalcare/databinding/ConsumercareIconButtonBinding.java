/*
 * Binds the icon-button layout, whose LinearLayout root doubles as the iconButton field. bind
 * looks up the divider, icon and text children by ID and throws a NullPointerException naming the
 * first one absent; otherwise the private constructor stores them, so every looked-up field is
 * non-null.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareIconButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View dividerContactUsSplit;

  /**
   * Refers to the same object as the root returned by getRoot.
   */
  public final LinearLayout iconButton;

  public final Label iconButtonIcon;

  public final Label iconButtonText;

  private ConsumercareIconButtonBinding(LinearLayout rootView,
      View dividerContactUsSplit, LinearLayout iconButton,
      Label iconButtonIcon, Label iconButtonText) {
    this.rootView = rootView;
    this.dividerContactUsSplit = dividerContactUsSplit;
    this.iconButton = iconButton;
    this.iconButtonIcon = iconButtonIcon;
    this.iconButtonText = iconButtonText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConsumercareIconButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsumercareIconButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root, not the parent; attaching is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.consumercare_icon_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareIconButtonBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.dividerContactUsSplit;
      View dividerContactUsSplit = ViewBindings.findChildViewById(rootView, id);
      if (dividerContactUsSplit == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup and no id update, so it can never be the view
      // reported missing; a root that is not a LinearLayout fails this cast.
      LinearLayout iconButton = (LinearLayout) rootView;

      id = R.id.icon_button_icon;
      Label iconButtonIcon = (Label) ViewBindings.findChildViewById(rootView, id);
      if (iconButtonIcon == null) {
        break missingId;
      }

      id = R.id.icon_button_text;
      Label iconButtonText = (Label) ViewBindings.findChildViewById(rootView, id);
      if (iconButtonText == null) {
        break missingId;
      }

      return new ConsumercareIconButtonBinding((LinearLayout) rootView, dividerContactUsSplit,
          iconButton, iconButtonIcon, iconButtonText);
    }
    // id still holds the last ID tried, e.g. R.id.icon_button_text when only the text label is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
