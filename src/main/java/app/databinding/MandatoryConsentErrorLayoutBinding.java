/*
 * Holds a ConstraintLayout root and seven children found under it: three ImageViews, three Labels
 * and a ScrollView. bind looks each one up in the order the fields are declared and throws
 * NullPointerException naming the first one absent. Otherwise it passes them all to the private
 * constructor, so each field of a returned instance is set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MandatoryConsentErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alerticon;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView noDataConsentNoImg;

  @NonNull
  public final Label noDataConsentTextview1;

  @NonNull
  public final Label privacyNoticeHyperlink;

  @NonNull
  public final Label useMyDataView;

  @NonNull
  public final ScrollView viewContainer;

  private MandatoryConsentErrorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alerticon,
      @NonNull ImageView closeBtn, @NonNull ImageView noDataConsentNoImg,
      @NonNull Label noDataConsentTextview1, @NonNull Label privacyNoticeHyperlink,
      @NonNull Label useMyDataView, @NonNull ScrollView viewContainer) {
    this.rootView = rootView;
    this.alerticon = alerticon;
    this.closeBtn = closeBtn;
    this.noDataConsentNoImg = noDataConsentNoImg;
    this.noDataConsentTextview1 = noDataConsentTextview1;
    this.privacyNoticeHyperlink = privacyNoticeHyperlink;
    this.useMyDataView = useMyDataView;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each id is written just before its lookup, so the report matches the step that failed. If
   * alerticon and closeBtn are found but no_data_consent_no_img is not, the message names
   * no_data_consent_no_img.
   */
  @NonNull
  public static MandatoryConsentErrorLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.alerticon;
      ImageView alerticon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (alerticon == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.no_data_consent_no_img;
      ImageView noDataConsentNoImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noDataConsentNoImg == null) {
        break missingId;
      }

      id = R.id.no_data_consent_textview1;
      Label noDataConsentTextview1 = (Label) ViewBindings.findChildViewById(rootView, id);
      if (noDataConsentTextview1 == null) {
        break missingId;
      }

      id = R.id.privacy_notice_hyperlink;
      Label privacyNoticeHyperlink = (Label) ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeHyperlink == null) {
        break missingId;
      }

      // PrivacyNoticeBinding looks up this same id, but each binding searches only beneath the
      // root it is given.
      id = R.id.useMyDataView;
      Label useMyDataView = (Label) ViewBindings.findChildViewById(rootView, id);
      if (useMyDataView == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      ScrollView viewContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException for a root that is not a ConstraintLayout; the
      // missing-view path below is not involved.
      return new MandatoryConsentErrorLayoutBinding((ConstraintLayout) rootView, alerticon, closeBtn,
          noDataConsentNoImg, noDataConsentTextview1, privacyNoticeHyperlink, useMyDataView,
          viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
