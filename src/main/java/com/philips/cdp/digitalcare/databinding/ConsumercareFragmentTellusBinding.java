/*
 * Binds the consumercare_fragment_tellus layout, with a ScrollView root, to six typed child
 * fields. inflate creates the tree from that layout and hands its root to bind. bind looks each id
 * up in turn and builds the instance through the private constructor only when all are found. A
 * missing id ends the lookups at once and is reported as a NullPointerException naming that
 * resource. A view of the wrong class, or a root that is not a ScrollView, fails its cast instead.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareFragmentTellusBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Label tellUsDescLabel;

  @NonNull
  public final Label tellUsSubTitleLabel;

  @NonNull
  public final ImageView tellusBg;

  @NonNull
  public final LinearLayout tellusContainer;

  @NonNull
  public final Button tellusPhilipsReviewButton;

  @NonNull
  public final Button tellusPlayStoreReviewButton;

  private ConsumercareFragmentTellusBinding(@NonNull ScrollView rootView,
      @NonNull Label tellUsDescLabel, @NonNull Label tellUsSubTitleLabel,
      @NonNull ImageView tellusBg, @NonNull LinearLayout tellusContainer,
      @NonNull Button tellusPhilipsReviewButton, @NonNull Button tellusPlayStoreReviewButton) {
    this.rootView = rootView;
    this.tellUsDescLabel = tellUsDescLabel;
    this.tellUsSubTitleLabel = tellUsSubTitleLabel;
    this.tellusBg = tellusBg;
    this.tellusContainer = tellusContainer;
    this.tellusPhilipsReviewButton = tellusPhilipsReviewButton;
    this.tellusPlayStoreReviewButton = tellusPlayStoreReviewButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentTellusBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentTellusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; if attachToParent is true it must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.consumercare_fragment_tellus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentTellusBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block; the return inside it is reached only when all
    // six views were found.
    missingId: {
      id = R.id.tellUsDescLabel;
      Label tellUsDescLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (tellUsDescLabel == null) {
        break missingId;
      }

      id = R.id.tellUsSubTitleLabel;
      Label tellUsSubTitleLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (tellUsSubTitleLabel == null) {
        break missingId;
      }

      id = R.id.tellus_bg;
      ImageView tellusBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tellusBg == null) {
        break missingId;
      }

      id = R.id.tellus_container;
      LinearLayout tellusContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tellusContainer == null) {
        break missingId;
      }

      // Ids here mix naming styles, such as tellus_PhilipsReviewButton beside tellUsDescLabel;
      // each R.id name must match the layout exactly, case included.
      id = R.id.tellus_PhilipsReviewButton;
      Button tellusPhilipsReviewButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tellusPhilipsReviewButton == null) {
        break missingId;
      }

      id = R.id.tellus_PlayStoreReviewButton;
      Button tellusPlayStoreReviewButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tellusPlayStoreReviewButton == null) {
        break missingId;
      }

      return new ConsumercareFragmentTellusBinding((ScrollView) rootView, tellUsDescLabel,
          tellUsSubTitleLabel, tellusBg, tellusContainer, tellusPhilipsReviewButton,
          tellusPlayStoreReviewButton);
    }
    // Reached only after a break, with id still set to the failed lookup; for example a missing
    // tellus_bg gives a message ending in :id/tellus_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
