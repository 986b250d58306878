package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

/**
 * Binding for the layout_consent layout: the consent centre container under the title bar.
 */
public final class LayoutConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout consentContainer;

  @NonNull
  public final ToolbarBinding titleBar;

  private LayoutConsentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout consentContainer,
      @NonNull ToolbarBinding titleBar) {
    this.rootView = rootView;
    this.consentContainer = consentContainer;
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

      return new LayoutConsentBinding((LinearLayout) rootView, consentContainer, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
