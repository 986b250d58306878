/*
 * Inflates or binds a RelativeLayout root with three required children: frame_container, messageTv
 * and progressBar. inflate builds the view tree from a layout resource and passes it to bind. bind
 * checks each ID in order and throws with the resource name of the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.philips.ohc.sonicpro.R;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegistrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout frameContainer;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * container is the root itself, so it and getRoot() return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  private RegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout frameContainer, @NonNull TextView messageView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.messageView = messageView;
    this.progressBar = progressBar;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout params
    // generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false, then calling addView, keeps the returned view as the
    // inflated root rather than the parent. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_user_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      id = R.id.frame_container;
      RelativeLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after all three lookups, so any missing child is reported ahead of a
      // root of the wrong class.
      RelativeLayout container = (RelativeLayout) rootView;

      return new RegistrationBinding((RelativeLayout) rootView, frameContainer, messageView,
          progressBar, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
