/*
 * Wraps the inflated consumercare_fragment_digital_manuals layout in a binding object. The layout
 * exposes no child view fields, so both inflate overloads end in bind, which only checks the root
 * for null and casts it to ConstraintLayout.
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

public final class ConsumercareFragmentDigitalManualsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ConsumercareFragmentDigitalManualsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentDigitalManualsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentDigitalManualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.consumercare_fragment_digital_manuals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentDigitalManualsBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here; a non-ConstraintLayout
    // root fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConsumercareFragmentDigitalManualsBinding((ConstraintLayout) rootView);
  }
}
