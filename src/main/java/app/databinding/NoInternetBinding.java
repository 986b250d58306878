/*
 * Binds a FrameLayout-rooted screen that holds its own layoutNoInternet container, a step title
 * and an included login preview. bind finds each view by ID in order, wraps the preview view in a
 * RegistrationBinding2 through that class's bind, and throws with the resource name of the first
 * missing ID; getRoot returns the root passed to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutNoInternet;

  @NonNull
  public final RegistrationBinding2 loginPreview;

  @NonNull
  public final TextView stepTitle;

  private NoInternetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutNoInternet,
      @NonNull RegistrationBinding2 loginPreview, @NonNull TextView stepTitle) {
    this.rootView = rootView;
    this.layoutNoInternet = layoutNoInternet;
    this.loginPreview = loginPreview;
    this.stepTitle = stepTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, reported if that view is missing.
    int id;
    // A null lookup breaks out with id still set to the view just searched, so the message names
    // the first missing one in this order.
    missingId: {
      id = R.id.layoutNoInternet;
      FrameLayout layoutNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoInternet == null) {
        break missingId;
      }

      id = R.id.loginPreview;
      View loginPreview = ViewBindings.findChildViewById(rootView, id);
      if (loginPreview == null) {
        break missingId;
      }
      // The nested bind runs before stepTitle is looked up, so whatever it throws surfaces even
      // when stepTitle is also absent.
      RegistrationBinding2 binding_loginPreview = RegistrationBinding2.bind(loginPreview);

      id = R.id.stepTitle;
      TextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      // Unlike layoutNoInternet, which is a looked-up descendant, the root is only cast here, so a
      // root that is not a FrameLayout fails with ClassCastException after every lookup has
      // succeeded.
      return new NoInternetBinding((FrameLayout) rootView, layoutNoInternet, binding_loginPreview,
          stepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
