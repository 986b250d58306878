/*
 * Inflates or binds a LinearLayout root that holds one nested view under jailbroken_view, which is
 * bound in turn as a WarningBinding. Both inflate overloads end in bind, so inflated and existing
 * views go through the same checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.philips.ohc.sonicpro.R;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class JailbrokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WarningBinding jailbrokenView;

  @NonNull
  public final LinearLayout container;

  private JailbrokenBinding(@NonNull LinearLayout rootView, @NonNull WarningBinding jailbrokenView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.jailbrokenView = jailbrokenView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JailbrokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JailbrokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view. The manual addView then attaches it only when asked, and
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.uikit_splash_screen_logo_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JailbrokenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      id = R.id.jailbroken_view;
      View jailbrokenView = ViewBindings.findChildViewById(rootView, id);
      if (jailbrokenView == null) {
        break missingId;
      }
      // WarningBinding.bind casts this view to RelativeLayout and checks its own five children, so
      // its exception, not this method's, reports a missing view inside it.
      WarningBinding binding_jailbrokenView = WarningBinding.bind(jailbrokenView);

      // container is the root itself, cast after the nested bind, so a missing jailbroken_view is
      // reported before a wrong root class.
      LinearLayout container = (LinearLayout) rootView;

      return new JailbrokenBinding((LinearLayout) rootView, binding_jailbrokenView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
