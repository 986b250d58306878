/*
 * Binds a ScrollView root and eight child views into final fields. bind searches the root for each
 * ID in a fixed order and leaves the last tried ID in id, so a null result can break out of the
 * labelled block. The code after the block turns that ID into its resource name and throws. When
 * every view is present, the binding is built with scrollView pointing at the root itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.tuscany.payers.insurance.consent.ConsentImage;
import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Same view set as FragmentPrivacyLayoutBinding except consentImage, which must be a ConsentImage. A plain
 * ImageView under consent_img fails the cast with ClassCastException.
 */
public final class ConsentImageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button acceptConsent;

  @NonNull
  public final Label consentDesc1;

  @NonNull
  public final Label consentDesc2;

  @NonNull
  public final ConsentImage consentImage;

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

  private ConsentImageBinding(@NonNull ScrollView rootView, @NonNull Button acceptConsent,
      @NonNull Label consentDesc1, @NonNull Label consentDesc2, @NonNull ConsentImage consentImage,
      @NonNull ScrollView scrollView, @NonNull Label consentTitle,
      @NonNull TextView privacyNoticeLink, @NonNull Label rejectConsent,
      @NonNull Label whatDoesThisMean) {
    this.rootView = rootView;
    this.acceptConsent = acceptConsent;
    this.consentDesc1 = consentDesc1;
    this.consentDesc2 = consentDesc2;
    this.consentImage = consentImage;
    // scrollView and rootView hold the same ScrollView, so callers reach the root through either
    // the field or getRoot().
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
  public static ConsentImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      id = R.id.accept_consent;
      // Button here is the class imported from the same views package as Label, not
      // android.widget.Button, so accept_consent must be that class or a subclass.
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
      ConsentImage consentImage = ViewBindings.findChildViewById(rootView, id);
      if (consentImage == null) {
        break missingId;
      }

      // The root cast sits after four child lookups, so a missing earlier view is reported first;
      // otherwise a root that is not a ScrollView fails here with ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.consent_title;
      Label consentTitle = ViewBindings.findChildViewById(rootView, id);
      if (consentTitle == null) {
        break missingId;
      }

      id = R.id.privacy_notice_hyperlink;
      // privacy_notice_hyperlink is typed as a plain TextView, while every other text child in
      // this binding is a Label.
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

      return new ConsentImageBinding((ScrollView) rootView, acceptConsent, consentDesc1,
          consentDesc2, consentImage, scrollView, consentTitle, privacyNoticeLink, rejectConsent,
          whatDoesThisMean);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the prefix with a name of the form package:id/entry, for example one
    // ending in id/consent_title when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
