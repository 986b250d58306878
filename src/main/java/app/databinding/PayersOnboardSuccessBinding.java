/*
 * Binds a success layout rooted at a LinearLayout to its AppCompatButton, title, description and
 * image. bind looks up the four ids in order and stops with a NullPointerException naming the
 * first absent one. Only when all are found does it cast the root and call the private
 * constructor. References are final and fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class PayersOnboardSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton payersOnboardSuccessBtn;

  @NonNull
  public final TextView payersOnboardSuccessDescription;

  @NonNull
  public final ImageView payersOnboardSuccessImg;

  @NonNull
  public final TextView payersOnboardSuccessTitle;

  /**
   * Two parameters are TextViews, so swapping title and description in a call still compiles but
   * binds each field to the other's view.
   */
  private PayersOnboardSuccessBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatButton payersOnboardSuccessBtn,
      @NonNull final TextView payersOnboardSuccessDescription,
      @NonNull final ImageView payersOnboardSuccessImg,
      @NonNull final TextView payersOnboardSuccessTitle) {
    this.rootView = rootView;
    this.payersOnboardSuccessBtn = payersOnboardSuccessBtn;
    this.payersOnboardSuccessDescription = payersOnboardSuccessDescription;
    this.payersOnboardSuccessImg = payersOnboardSuccessImg;
    this.payersOnboardSuccessTitle = payersOnboardSuccessTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayersOnboardSuccessBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    missingId: {
      // The button is checked first, so when several children are absent the message names the
      // earliest one in this sequence.
      id = R.id.payers_onboard_success_btn;
      final AppCompatButton payersOnboardSuccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (payersOnboardSuccessBtn == null) {
        break missingId;
      }

      id = R.id.payers_onboard_success_description;
      final TextView payersOnboardSuccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (payersOnboardSuccessDescription == null) {
        break missingId;
      }

      id = R.id.payers_onboard_success_img;
      final ImageView payersOnboardSuccessImg = ViewBindings.findChildViewById(rootView, id);
      if (payersOnboardSuccessImg == null) {
        break missingId;
      }

      id = R.id.payers_onboard_success_title;
      final TextView payersOnboardSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (payersOnboardSuccessTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after every lookup; a root of another type throws
      // ClassCastException.
      return new PayersOnboardSuccessBinding((LinearLayout) rootView, payersOnboardSuccessBtn, payersOnboardSuccessDescription, payersOnboardSuccessImg, payersOnboardSuccessTitle);
    }
    // Reached only by break; getResourceName gives the full resource name of the failing id for
    // the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
