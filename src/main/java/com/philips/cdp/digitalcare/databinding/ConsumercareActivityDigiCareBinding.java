/*
 * Wraps the root of the consumercare_activity_digi_care layout and keeps typed references to a
 * frame child and a relative-layout child, so callers can reach them without repeated findViewById
 * lookups. Callers get an instance either from inflate, which builds the view tree and hands it to
 * bind, or from bind directly on a tree that already exists. The root must be a ProtectionLayout,
 * and bind checks both child ids before the private constructor runs, so every field of a built
 * instance is non-null.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;

public final class ConsumercareActivityDigiCareBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final FrameLayout digiRootView;

  @NonNull
  public final RelativeLayout mainContainer;

  /**
   * Holds the same object as rootView, exposed publicly alongside the found children.
   */
  @NonNull
  public final ProtectionLayout protectionLayout;

  private ConsumercareActivityDigiCareBinding(@NonNull ProtectionLayout rootView,
      @NonNull FrameLayout digiRootView, @NonNull RelativeLayout mainContainer,
      @NonNull ProtectionLayout protectionLayout) {
    this.rootView = rootView;
    this.digiRootView = digiRootView;
    this.mainContainer = mainContainer;
    this.protectionLayout = protectionLayout;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareActivityDigiCareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareActivityDigiCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; the add happens below only when attachToParent is true.
    View root = inflater.inflate(R.layout.consumercare_activity_digi_care, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareActivityDigiCareBinding bind(@NonNull View rootView) {
    int id;
    // On a missing child the block is left by break, so id still holds the id that failed; if
    // digi_root_view is found but mainContainer is not, the exception names mainContainer.
    missingId: {
      id = R.id.digi_root_view;
      FrameLayout digiRootView = ViewBindings.findChildViewById(rootView, id);
      if (digiRootView == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      RelativeLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The root doubles as this field, so a root of any other type fails here with a
      // ClassCastException rather than the missing-view exception.
      ProtectionLayout protectionLayout = (ProtectionLayout) rootView;

      return new ConsumercareActivityDigiCareBinding((ProtectionLayout) rootView, digiRootView,
          mainContainer, protectionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
