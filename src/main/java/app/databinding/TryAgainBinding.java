/*
 * Collects nineteen child views of a LinearLayout screen, plus a nested binding for its toolbar,
 * into final fields. bind looks up the nineteen children under the root in field order. It then
 * finds the toolbar view, passes it to CloseToolbarBinding.bind, and only after that calls the
 * private constructor. A missing child makes bind throw NullPointerException naming that child, so
 * a returned instance has every field set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TryAgainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView content11;

  @NonNull
  public final TextView content12;

  @NonNull
  public final TextView content14;

  @NonNull
  public final TextView content15;

  @NonNull
  public final TextView content16;

  /**
   * Typed as plain View, so bind accepts whatever view class carries this id, without a cast.
   */
  @NonNull
  public final View frameLayout;

  @NonNull
  public final TextView goToSettingsText;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subheading;

  @NonNull
  public final TextView subheading2;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  /**
   * Not a view but a binding object, built by passing the found toolbar view to
   * CloseToolbarBinding.bind.
   */
  @NonNull
  public final CloseToolbarBinding toolbar;

  /**
   * Receives the toolbar already bound and checks nothing, relying on bind.
   */
  private TryAgainBinding(@NonNull LinearLayout rootView, @NonNull Button btnTryAgain,
      @NonNull TextView content, @NonNull TextView content11, @NonNull TextView content12,
      @NonNull TextView content14, @NonNull TextView content15, @NonNull TextView content16,
      @NonNull View frameLayout, @NonNull TextView goToSettingsText, @NonNull TextView heading,
      @NonNull ImageView imageView, @NonNull TextView subheading, @NonNull TextView subheading2,
      @NonNull TextView textView10, @NonNull TextView textView13, @NonNull TextView textView15,
      @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView19,
      @NonNull CloseToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.content = content;
    this.content11 = content11;
    this.content12 = content12;
    this.content14 = content14;
    this.content15 = content15;
    this.content16 = content16;
    this.frameLayout = frameLayout;
    this.goToSettingsText = goToSettingsText;
    this.heading = heading;
    this.imageView = imageView;
    this.subheading = subheading;
    this.subheading2 = subheading2;
    this.textView10 = textView10;
    this.textView13 = textView13;
    this.textView15 = textView15;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With nineteen lookups, one absent view stops the search where it occurs. If content12 is
   * missing, btnTryAgain, content and content11 have been found, the message names content12, and
   * nothing after it is checked.
   */
  @NonNull
  public static TryAgainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.btnTryAgain;
      Button btnTryAgain = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content11;
      TextView content11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content11 == null) {
        break missingId;
      }

      id = R.id.content12;
      TextView content12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content12 == null) {
        break missingId;
      }

      id = R.id.content14;
      TextView content14 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content14 == null) {
        break missingId;
      }

      id = R.id.content15;
      TextView content15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content15 == null) {
        break missingId;
      }

      id = R.id.content16;
      TextView content16 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content16 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      View frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.go_to_settings_text;
      TextView goToSettingsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (goToSettingsText == null) {
        break missingId;
      }

      // ConnectDeviceBinding looks up the same heading id, but lookups stay below the root passed
      // here, so the two searches do not affect each other.
      id = R.id.heading;
      TextView heading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subheading;
      TextView subheading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheading == null) {
        break missingId;
      }

      id = R.id.subheading2;
      TextView subheading2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheading2 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is handed to another binding instead of being cast.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs after the null check, so it always receives a non-null view. Any exception from
      // CloseToolbarBinding.bind leaves this method directly rather than through the missing-id
      // report below.
      CloseToolbarBinding binding_toolbar = CloseToolbarBinding.bind(toolbar);

      // The cast of the root to LinearLayout is the last step here that can fail.
      return new TryAgainBinding((LinearLayout) rootView, btnTryAgain, content, content11, content12, content14, content15, content16, frameLayout, goToSettingsText, heading, imageView, subheading, subheading2, textView10, textView13, textView15, textView17, textView18, textView19, binding_toolbar);
    }
    // id holds the last value written before the break; because the toolbar step sets id before
    // its check, a missing toolbar is named here too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
