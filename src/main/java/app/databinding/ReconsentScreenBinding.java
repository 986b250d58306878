/*
 * Holds typed references to a consent screen whose root is a ScrollView: an accept button, title
 * and description labels, an image, a divider, a privacy-notice link, a reject label and an
 * explanation label. bind checks nine children by id in order, reuses the root as scrollView, and
 * builds the holder only when all are found; otherwise a NullPointerException names the first
 * absent id.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.view.PendingConsentImageView;
import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class ReconsentScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button acceptConsentButton;

  /**
   * Same object as the root: bind fills it by casting the root view.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as plain View, so any kind of view at R.id.divider4 is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * Found by R.id.privacy_notice_hyperlink; several field names here are shorter than their ids.
   */
  @NonNull
  public final Label privacyNoticeLink;

  @NonNull
  public final Label reconsentDesc1;

  @NonNull
  public final Label reconsentDesc2;

  /**
   * The view at R.id.reconsent_img must be a PendingConsentImageView or a subclass, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final PendingConsentImageView reconsentImage;

  @NonNull
  public final Label reconsentTitle;

  @NonNull
  public final Label rejectConsentLabel;

  @NonNull
  public final Label whatDoesThisMeanLabel;

  private ReconsentScreenBinding(@NonNull ScrollView rootView, @NonNull Button acceptConsentButton,
      @NonNull ScrollView scrollView, @NonNull View divider, @NonNull Label privacyNoticeLink,
      @NonNull Label reconsentDesc1, @NonNull Label reconsentDesc2,
      @NonNull PendingConsentImageView reconsentImage, @NonNull Label reconsentTitle,
      @NonNull Label rejectConsentLabel, @NonNull Label whatDoesThisMeanLabel) {
    this.rootView = rootView;
    this.acceptConsentButton = acceptConsentButton;
    this.scrollView = scrollView;
    this.divider = divider;
    this.privacyNoticeLink = privacyNoticeLink;
    this.reconsentDesc1 = reconsentDesc1;
    this.reconsentDesc2 = reconsentDesc2;
    this.reconsentImage = reconsentImage;
    this.reconsentTitle = reconsentTitle;
    this.rejectConsentLabel = rejectConsentLabel;
    this.whatDoesThisMeanLabel = whatDoesThisMeanLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReconsentScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.accept_consent;
      Button acceptConsent = ViewBindings.findChildViewById(rootView, id);
      if (acceptConsent == null) {
        break missingId;
      }

      // This cast runs after only the accept-button lookup, so a root of the wrong type throws
      // ClassCastException before any later id is checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.divider4;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.privacy_notice_hyperlink;
      Label privacyNoticeHyperlink = ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeHyperlink == null) {
        break missingId;
      }

      id = R.id.reconsent_desc1;
      Label reconsentDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (reconsentDesc1 == null) {
        break missingId;
      }

      id = R.id.reconsent_desc2;
      Label reconsentDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (reconsentDesc2 == null) {
        break missingId;
      }

      id = R.id.reconsent_img;
      PendingConsentImageView reconsentImg = ViewBindings.findChildViewById(rootView, id);
      if (reconsentImg == null) {
        break missingId;
      }

      id = R.id.reconsent_title;
      Label reconsentTitle = ViewBindings.findChildViewById(rootView, id);
      if (reconsentTitle == null) {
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

      return new ReconsentScreenBinding((ScrollView) rootView, acceptConsent, scrollView, divider,
          privacyNoticeHyperlink, reconsentDesc1, reconsentDesc2, reconsentImg, reconsentTitle,
          rejectConsent, whatDoesThisMean);
    }
    // For example, if only the reject label is absent, seven lookups pass first and
    // R.id.reject_consent is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
