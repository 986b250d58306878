/*
 * Binds a ScrollView root to four children: a close ImageView, a TextView and two Labels. bind
 * finds them in that order and throws NullPointerException naming the first one absent. Otherwise
 * the private constructor stores them, and getRoot returns the ScrollView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacyNoticeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView labelPrivacyNotice;

  @NonNull
  public final Label textview1;

  @NonNull
  public final Label useMyDataView;

  private PrivacyNoticeBinding(@NonNull ScrollView rootView, @NonNull ImageView closeBtn,
      @NonNull TextView labelPrivacyNotice, @NonNull Label textview1,
      @NonNull Label useMyDataView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.labelPrivacyNotice = labelPrivacyNotice;
    this.textview1 = textview1;
    this.useMyDataView = useMyDataView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The root must be a ScrollView. The children are searched beneath it, so the root's own id is
   * never matched.
   */
  @NonNull
  public static PrivacyNoticeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.labelPrivacyNotice;
      TextView labelPrivacyNotice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelPrivacyNotice == null) {
        break missingId;
      }

      id = R.id.textview1;
      Label textview1 = (Label) ViewBindings.findChildViewById(rootView, id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.useMyDataView;
      Label useMyDataView = (Label) ViewBindings.findChildViewById(rootView, id);
      if (useMyDataView == null) {
        break missingId;
      }

      // Once all four lookups succeed, the root cast is the only remaining point of failure.
      return new PrivacyNoticeBinding((ScrollView) rootView, closeBtn, labelPrivacyNotice, textview1,
          useMyDataView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
