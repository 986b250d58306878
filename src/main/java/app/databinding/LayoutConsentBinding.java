/*
 * View binding for the consent layout: a LinearLayout root holding a frame for the consent content
 * and an included toolbar. bind looks up each required child by id; when one is absent it breaks
 * out of the labeled block and throws with that id's resource name. The toolbar child is bound
 * through ToolbarBinding so its own views come along.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class LayoutConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout consentContainer;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ToolbarBinding titleBar;

  private LayoutConsentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout consentContainer,
      @NonNull LinearLayout rootLayout, @NonNull ToolbarBinding titleBar) {
    this.rootView = rootView;
    this.consentContainer = consentContainer;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself becomes the rootLayout field, so rootView and rootLayout name the same
      // view; a root that is not a LinearLayout fails this cast with a ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.consent_container;
      FrameLayout consentContainer = ViewBindings.findChildViewById(rootView, id);
      if (consentContainer == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ToolbarBinding binding_titleBar = ToolbarBinding.bind(titleBar);

      return new LayoutConsentBinding((LinearLayout) rootView, consentContainer, rootLayout,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
