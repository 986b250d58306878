package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * An included toolbar whose own views no screen reads, so only its root is bound. LikingScreenBinding
 * and ProductCategoryBinding bind it as a nested layout.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    return new ToolbarBinding(rootView);
  }
}
