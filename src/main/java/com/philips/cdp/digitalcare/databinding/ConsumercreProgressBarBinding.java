/*
 * Binds a LinearLayout layout that holds a FrameLayout container and a ProgressBar from the uid
 * widget package, not android.widget.ProgressBar. inflate builds the tree and optionally attaches
 * it to a parent. bind looks up mec_progress_bar, then mec_progress_bar_container, and throws a
 * NullPointerException naming the first id not found.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.ProgressBar;

public final class ConsumercreProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the uid widget ProgressBar. Assigning the lookup in bind to this type fails with
   * ClassCastException if the view found under this id is of another type.
   */
  @NonNull
  public final ProgressBar mecProgressBar;

  @NonNull
  public final FrameLayout mecProgressBarContainer;

  private ConsumercreProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar mecProgressBar, @NonNull FrameLayout mecProgressBarContainer) {
    this.rootView = rootView;
    this.mecProgressBar = mecProgressBar;
    this.mecProgressBarContainer = mecProgressBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercreProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercreProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that bind receives the layout root. attachToParent true with
    // a null parent throws there.
    View root = inflater.inflate(R.layout.consumercre_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercreProgressBarBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mec_progress_bar;
      ProgressBar mecProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mecProgressBar == null) {
        break missingId;
      }

      id = R.id.mec_progress_bar_container;
      FrameLayout mecProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (mecProgressBarContainer == null) {
        break missingId;
      }

      return new ConsumercreProgressBarBinding((LinearLayout) rootView, mecProgressBar,
          mecProgressBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
