/*
 * Binds a RelativeLayout-rooted power-button layout to its power image and two labels. The root
 * doubles as the container field, so container and getRoot return the same view. bind checks
 * power, touchUpTimerText and turn_on_text in order and throws with the resource name of the first
 * one that is absent; BrushingTongueCareBinding calls it for its included turn-on handle.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class PowerButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView power;

  @NonNull
  public final Label touchUpTimerText;

  @NonNull
  public final Label turnOnText;

  private PowerButtonBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull ImageView power, @NonNull Label touchUpTimerText, @NonNull Label turnOnText) {
    this.rootView = rootView;
    this.container = container;
    this.power = power;
    this.touchUpTimerText = touchUpTimerText;
    this.turnOnText = turnOnText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, cast before any lookup, so a root that is not a
      // RelativeLayout fails with ClassCastException before any missing-ID check runs.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.power;
      ImageView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.touchUpTimerText;
      Label touchUpTimerText = ViewBindings.findChildViewById(rootView, id);
      if (touchUpTimerText == null) {
        break missingId;
      }

      id = R.id.turn_on_text;
      Label turnOnText = ViewBindings.findChildViewById(rootView, id);
      if (turnOnText == null) {
        break missingId;
      }

      return new PowerButtonBinding((RelativeLayout) rootView, container, power, touchUpTimerText,
          turnOnText);
    }
    // Reached only through a break, with id still holding the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
