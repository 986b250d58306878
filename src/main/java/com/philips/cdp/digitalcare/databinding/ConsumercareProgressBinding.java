/*
 * Binds a progress layout that has only a FrameLayout root and no child fields. inflate inflates
 * it and bind wraps the root after a null check.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.philips.cdp.digitalcare.R;

import androidx.viewbinding.ViewBinding;

public final class ConsumercareProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private; reached only through bind after the null check.
   */
  private ConsumercareProgressBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; the flag below decides whether the root is added.
    View root = inflater.inflate(R.layout.consumercare_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareProgressBinding bind(@NonNull View rootView) {
    // Without child lookups, nothing else would touch rootView; a cast of null succeeds in Java,
    // so this check stops a binding from being created around a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-FrameLayout root throws ClassCastException here.
    return new ConsumercareProgressBinding((FrameLayout) rootView);
  }
}
