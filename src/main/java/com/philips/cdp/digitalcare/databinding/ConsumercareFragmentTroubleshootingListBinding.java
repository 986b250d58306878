/*
 * Holds the root ConstraintLayout of the troubleshooting-list layout, which has no bound child
 * views. Both inflate overloads lead to bind, the only place an instance is made, and getRoot
 * hands that same root back.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.digitalcare.R;

import androidx.viewbinding.ViewBinding;

public final class ConsumercareFragmentTroubleshootingListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private ConsumercareFragmentTroubleshootingListBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConsumercareFragmentTroubleshootingListBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsumercareFragmentTroubleshootingListBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params and inflate returns the layout's
    // own root; attaching is done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.consumercare_fragment_troubleshooting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareFragmentTroubleshootingListBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
    return new ConsumercareFragmentTroubleshootingListBinding((ConstraintLayout) rootView);
  }
}
