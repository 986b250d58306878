/*
 * Binds an onboarding step shown after a handle connects, with a ConstraintLayout root. bind finds
 * each required text view, the scroll container, the next button and the ripple view by id in a
 * fixed order and passes them to the private constructor. If any lookup returns null, it stops and
 * throws a NullPointerException naming that id.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.onboarding.ripple_animation.RippleView;
import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.ohc.sonicpro.R;

public final class HandleConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView colorMayLookDifferentText;

  @NonNull
  public final ScrollView connectedLayout;

  @NonNull
  public final TextView handleNameText;

  @NonNull
  public final TextView heading;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RippleView rvConnected;

  @NonNull
  public final TextView stepTitle;

  @NonNull
  public final TextView subheading;

  @NonNull
  public final TextView yourToothbrushText;

  /**
   * Arguments are taken in the same order bind looks the views up, and several share the TextView
   * type, so their positions must stay aligned with the call in bind.
   */
  private HandleConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView colorMayLookDifferentText, @NonNull ScrollView connectedLayout,
      @NonNull TextView handleNameText, @NonNull TextView heading, @NonNull Button nextButton,
      @NonNull RippleView rvConnected, @NonNull TextView stepTitle, @NonNull TextView subheading,
      @NonNull TextView yourToothbrushText) {
    this.rootView = rootView;
    this.colorMayLookDifferentText = colorMayLookDifferentText;
    this.connectedLayout = connectedLayout;
    this.handleNameText = handleNameText;
    this.heading = heading;
    this.nextButton = nextButton;
    this.rvConnected = rvConnected;
    this.stepTitle = stepTitle;
    this.subheading = subheading;
    this.yourToothbrushText = yourToothbrushText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandleConnectedBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names exactly the view that was not
    // found.
    int id;
    // Breaking out of this block skips the constructor and goes to the error path; falling through
    // is not possible because the block ends with a return.
    missingId: {
      id = R.id.color_may_look_different_textview;
      TextView colorMayLookDifferentText = ViewBindings.findChildViewById(rootView, id);
      if (colorMayLookDifferentText == null) {
        break missingId;
      }

      id = R.id.connectedLayout;
      ScrollView connectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedLayout == null) {
        break missingId;
      }

      id = R.id.handleName_textview;
      TextView handleNameText = ViewBindings.findChildViewById(rootView, id);
      if (handleNameText == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.nextButton;
      // Button here is the imported Button class, not android.widget.Button, so the view under
      // this id must be an instance of that class for the cast at assignment to succeed.
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rv_connected;
      // A RippleView is expected under rv_connected; another view type under that id fails with
      // ClassCastException at this assignment.
      RippleView rvConnected = ViewBindings.findChildViewById(rootView, id);
      if (rvConnected == null) {
        break missingId;
      }

      id = R.id.stepTitle;
      TextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.subheading;
      TextView subheading = ViewBindings.findChildViewById(rootView, id);
      if (subheading == null) {
        break missingId;
      }

      id = R.id.your_toothbrush_textview;
      TextView yourToothbrushText = ViewBindings.findChildViewById(rootView, id);
      if (yourToothbrushText == null) {
        break missingId;
      }

      // The root cast requires the inflated layout to be rooted in a ConstraintLayout.
      return new HandleConnectedBinding((ConstraintLayout) rootView, colorMayLookDifferentText,
          connectedLayout, handleNameText, heading, nextButton, rvConnected, stepTitle, subheading,
          yourToothbrushText);
    }
    // getResourceName gives the package:type/entry name of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
