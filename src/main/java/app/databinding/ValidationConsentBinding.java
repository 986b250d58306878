/*
 * Inflates or binds a consent screen whose root is a RelativeLayout holding one required
 * RelativeLayout container. The inflate overloads create the view tree and then delegate to bind,
 * which finds the container by id or throws a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class ValidationConsentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout frameContainer;

  /**
   * The same object as the root, exposed under a second name.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private ValidationConsentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout frameContainer, @NonNull RelativeLayout rootView2) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.rootLayout = rootView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidationConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidationConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind receives the layout's own root rather than the parent;
    // the parent is still passed so the root's layout params come from it.
    View root = inflater.inflate(R.layout.activity_validation_consent, parent, false);
    if (attachToParent) {
      // Attached only after inflation succeeds, and before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidationConsentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_container;
      RelativeLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up, so only frame_container can trigger the missing-view
      // error.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      return new ValidationConsentBinding((RelativeLayout) rootView, frameContainer, rootView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
