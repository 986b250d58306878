/*
 * Binds a privacy-notice layout whose root is a ScrollView into typed fields. bind() looks up four
 * child views by ID in a fixed order and passes them to the private constructor. If any lookup
 * fails, it throws with the missing view's resource name instead.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class PrivacyNoticeBinding2 implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Typed as a plain TextView, unlike the two Label fields, so any TextView at that ID fits.
   */
  @NonNull
  public final TextView privacyText;

  @NonNull
  public final Label termsText;

  @NonNull
  public final Label useMyDataText;

  private PrivacyNoticeBinding2(@NonNull ScrollView rootView, @NonNull ImageView closeButton,
      @NonNull TextView privacyText, @NonNull Label termsText, @NonNull Label useMyDataText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.privacyText = privacyText;
    this.termsText = termsText;
    this.useMyDataText = useMyDataText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyNoticeBinding2 bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the missing view.
    int id;
    // The first null lookup breaks out of this block to the throw, skipping the return.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.labelPrivacyNotice;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.textview1;
      Label termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.useMyDataView;
      Label useMyDataText = ViewBindings.findChildViewById(rootView, id);
      if (useMyDataText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a ScrollView
      // throws ClassCastException here.
      return new PrivacyNoticeBinding2((ScrollView) rootView, closeButton, privacyText, termsText,
          useMyDataText);
    }
    // Reached only through a break. For example, if closeBtn exists but labelPrivacyNotice does
    // not, id is R.id.labelPrivacyNotice here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
