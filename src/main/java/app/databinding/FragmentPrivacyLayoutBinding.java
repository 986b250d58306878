/*
 * Binds a ScrollView root and eight child views into final fields. bind searches the root for each
 * ID in a fixed order and keeps the current ID in id. It breaks out of the labelled block on the
 * first null, so the code after it can throw with that ID's resource name. When all views are
 * found it returns a binding whose scrollView field is the root itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPrivacyLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button acceptConsent;

  @NonNull
  public final Label consentDesc1;

  @NonNull
  public final Label consentDesc2;

  /**
   * consentImage accepts any ImageView or subclass, since the lookup result is only cast to that
   * type.
   */
  @NonNull
  public final ImageView consentImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Label consentTitle;

  @NonNull
  public final TextView privacyNoticeLink;

  @NonNull
  public final Label rejectConsent;

  @NonNull
  public final Label whatDoesThisMean;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null value
   * for every field.
   */
  private FragmentPrivacyLayoutBinding(@NonNull ScrollView rootView, @NonNull Button acceptConsent,
      @NonNull Label consentDesc1, @NonNull Label consentDesc2, @NonNull ImageView consentImage,
      @NonNull ScrollView scrollView, @NonNull Label consentTitle,
      @NonNull TextView privacyNoticeLink, @NonNull Label rejectConsent,
      @NonNull Label whatDoesThisMean) {
    this.rootView = rootView;
    this.acceptConsent = acceptConsent;
    this.consentDesc1 = consentDesc1;
    this.consentDesc2 = consentDesc2;
    this.consentImage = consentImage;
    this.scrollView = scrollView;
    this.consentTitle = consentTitle;
    this.privacyNoticeLink = privacyNoticeLink;
    this.rejectConsent = rejectConsent;
    this.whatDoesThisMean = whatDoesThisMean;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      id = R.id.accept_consent;
      // Button is the imported views class, not android.widget.Button, so accept_consent must be
      // that class or a subclass, or the assignment throws ClassCastException.
      Button acceptConsent = ViewBindings.findChildViewById(rootView, id);
      if (acceptConsent == null) {
        break missingId;
      }

      id = R.id.consent_desc1;
      Label consentDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (consentDesc1 == null) {
        break missingId;
      }

      id = R.id.consent_desc2;
      Label consentDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (consentDesc2 == null) {
        break missingId;
      }

      id = R.id.consent_img;
      ImageView consentImage = ViewBindings.findChildViewById(rootView, id);
      if (consentImage == null) {
        break missingId;
      }

      // The root is cast only after consent_img is found, so missing earlier views take
      // precedence; a non-ScrollView root then fails here with ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.consent_title;
      Label consentTitle = ViewBindings.findChildViewById(rootView, id);
      if (consentTitle == null) {
        break missingId;
      }

      id = R.id.privacy_notice_hyperlink;
      // privacyNoticeLink is the only text child typed as plain TextView rather than Label.
      TextView privacyNoticeLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeLink == null) {
        break missingId;
      }

      id = R.id.reject_consent;
      Label rejectConsent = ViewBindings.findChildViewById(rootView, id);
      if (rejectConsent == null) {
        break missingId;
      }

      id = R.id.what_does_this_mean;
      Label whatDoesThisMean = ViewBindings.findChildViewById(rootView, id);
      if (whatDoesThisMean == null) {
        break missingId;
      }

      return new FragmentPrivacyLayoutBinding((ScrollView) rootView, acceptConsent, consentDesc1, consentDesc2,
          consentImage, scrollView, consentTitle, privacyNoticeLink, rejectConsent,
          whatDoesThisMean);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with consent_title and reject_consent both absent, the lookup stops at
    // consent_title and only that name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
