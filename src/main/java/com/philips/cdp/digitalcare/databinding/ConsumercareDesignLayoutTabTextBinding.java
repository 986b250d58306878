/*
 * Binds consumercare_design_layout_tab_text, a layout whose root is itself a Label, so the only
 * exposed view, tvCustom, is that root. There are no child lookups: bind just checks for null and
 * casts, and inflate feeds its freshly inflated view into bind.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareDesignLayoutTabTextBinding implements ViewBinding {
  @NonNull
  private final Label rootView;

  @NonNull
  public final Label tvCustom;

  private ConsumercareDesignLayoutTabTextBinding(@NonNull Label rootView,
      @NonNull Label tvCustom) {
    this.rootView = rootView;
    this.tvCustom = tvCustom;
  }

  @Override
  @NonNull
  public Label getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareDesignLayoutTabTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareDesignLayoutTabTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consumercare_design_layout_tab_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareDesignLayoutTabTextBinding bind(@NonNull View rootView) {
    // No child search can fail in this binding, so the only checks are this explicit null guard
    // and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvCustom and rootView are the same Label; a root of another type throws ClassCastException.
    Label tvCustom = (Label) rootView;

    return new ConsumercareDesignLayoutTabTextBinding((Label) rootView, tvCustom);
  }
}
