/*
 * Binds the support item layout, whose root is a FrameLayout, to five typed children: a
 * LinearLayout, three Label views and a RelativeLayout. inflate creates the tree, attaches it to a
 * parent only when asked, and hands the root to bind. bind looks each child up by id in
 * declaration order and throws a NullPointerException naming the first id it cannot find.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareSupportItemBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the view passed to bind, so that view has to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout iconButton;

  @NonNull
  public final Label iconButtonIcon;

  @NonNull
  public final Label iconButtonText;

  @NonNull
  public final Label iconButtonTextDes;

  @NonNull
  public final RelativeLayout rLayout;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ConsumercareSupportItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout iconButton, @NonNull Label iconButtonIcon,
      @NonNull Label iconButtonText, @NonNull Label iconButtonTextDes,
      @NonNull RelativeLayout rLayout) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.iconButtonIcon = iconButtonIcon;
    this.iconButtonText = iconButtonText;
    this.iconButtonTextDes = iconButtonTextDes;
    this.rLayout = rLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareSupportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareSupportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than the inflater's flag keeps root as the inflated layout.
    // With attachToParent true and parent null, addView throws.
    View root = inflater.inflate(R.layout.consumercare_support_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareSupportItemBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // If, say, icon_button and icon_button_text are both absent, the search stops at icon_button,
    // so only that name appears in the message.
    missingId: {
      id = R.id.icon_button;
      LinearLayout iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.icon_button_icon;
      Label iconButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonIcon == null) {
        break missingId;
      }

      id = R.id.icon_button_text;
      Label iconButtonText = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonText == null) {
        break missingId;
      }

      id = R.id.icon_button_text_des;
      Label iconButtonTextDes = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonTextDes == null) {
        break missingId;
      }

      id = R.id.r_layout;
      RelativeLayout rLayout = ViewBindings.findChildViewById(rootView, id);
      if (rLayout == null) {
        break missingId;
      }

      return new ConsumercareSupportItemBinding((FrameLayout) rootView, iconButton, iconButtonIcon,
          iconButtonText, iconButtonTextDes, rLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
