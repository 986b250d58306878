/*
 * Binding for the consumercare_fragment_troubleshooting_details layout that exposes only its
 * ConstraintLayout root and has no child fields, so bind performs no id lookups.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.digitalcare.R;

import androidx.viewbinding.ViewBinding;

public final class ConsumercareFragmentTroubleshootingDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ConsumercareFragmentTroubleshootingDetailsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentTroubleshootingDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentTroubleshootingDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null for the
    // addView call that follows.
    View root = inflater.inflate(R.layout.consumercare_fragment_troubleshooting_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException with the message rootView for a null argument, and
   * ClassCastException if the root is not a ConstraintLayout; otherwise it always succeeds.
   */
  @NonNull
  public static ConsumercareFragmentTroubleshootingDetailsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConsumercareFragmentTroubleshootingDetailsBinding((ConstraintLayout) rootView);
  }
}
