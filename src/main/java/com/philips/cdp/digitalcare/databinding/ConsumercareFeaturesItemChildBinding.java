/*
 * Binds one child row of the features list from consumercare_features_item_child: a RelativeLayout
 * root holding glossary and description Labels, a FrameLayout, a Volley NetworkImageView and a
 * play Label. bind resolves three children by id, takes the root itself as llLebel, then resolves
 * two more, so llLebel needs no lookup and cannot be missing. Both inflate and bind reach the
 * private constructor only once all five lookups succeed, so every field is non-null.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareFeaturesItemChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Label featureGlossary;

  @NonNull
  public final Label featureLongDescription;

  @NonNull
  public final FrameLayout flView;

  /**
   * Same object as rootView; bind sets it from the root rather than finding it by id.
   */
  @NonNull
  public final RelativeLayout llLebel;

  @NonNull
  public final NetworkImageView networkImage;

  @NonNull
  public final Label videoPlayImage;

  private ConsumercareFeaturesItemChildBinding(@NonNull RelativeLayout rootView,
      @NonNull Label featureGlossary, @NonNull Label featureLongDescription,
      @NonNull FrameLayout flView, @NonNull RelativeLayout llLebel,
      @NonNull NetworkImageView networkImage, @NonNull Label videoPlayImage) {
    this.rootView = rootView;
    this.featureGlossary = featureGlossary;
    this.featureLongDescription = featureLongDescription;
    this.flView = flView;
    this.llLebel = llLebel;
    this.networkImage = networkImage;
    this.videoPlayImage = videoPlayImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFeaturesItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFeaturesItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consumercare_features_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFeaturesItemChildBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id on the failing view; with network_image absent,
    // glossary, description and fl_view were already found and the message names network_image.
    missingId: {
      id = R.id.feature_glossary;
      Label featureGlossary = ViewBindings.findChildViewById(rootView, id);
      if (featureGlossary == null) {
        break missingId;
      }

      id = R.id.featureLongDescription;
      Label featureLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (featureLongDescription == null) {
        break missingId;
      }

      id = R.id.fl_view;
      FrameLayout flView = ViewBindings.findChildViewById(rootView, id);
      if (flView == null) {
        break missingId;
      }

      // The root serves as llLebel; this cast also fixes the root type, so a non-RelativeLayout
      // root throws ClassCastException before network_image is looked up.
      RelativeLayout llLebel = (RelativeLayout) rootView;

      id = R.id.network_image;
      NetworkImageView networkImage = ViewBindings.findChildViewById(rootView, id);
      if (networkImage == null) {
        break missingId;
      }

      id = R.id.videoPlay_image;
      Label videoPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayImage == null) {
        break missingId;
      }

      // This cast repeats the one made for llLebel, so by this point it cannot fail.
      return new ConsumercareFeaturesItemChildBinding((RelativeLayout) rootView, featureGlossary,
          featureLongDescription, flView, llLebel, networkImage, videoPlayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
