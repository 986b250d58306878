/*
 * Binds a ConstraintLayout root and seven child views into final fields. bind looks up
 * container_top, the two image IDs, troubleshoot_close, troubleshoot_container_bottom and the two
 * text IDs in that order, breaking out with the first ID that comes back null. The code after the
 * labelled block throws with that ID's resource name. No field besides rootView refers to the
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.Label;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DataSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout dataSyncContainer;

  @NonNull
  public final AppCompatImageView dataSyncGif;

  @NonNull
  public final AppCompatImageView dataSyncIcon;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final LinearLayout bottomContainer;

  /**
   * Label here comes from a different package than the Label in the neighbouring bindings, so the
   * text views under these IDs must be that class or a subclass.
   */
  @NonNull
  public final Label descriptionLabel;

  @NonNull
  public final Label titleLabel;

  private DataSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout dataSyncContainer, @NonNull AppCompatImageView dataSyncGif,
      @NonNull AppCompatImageView dataSyncIcon, @NonNull AppCompatImageView closeButton,
      @NonNull LinearLayout bottomContainer, @NonNull Label descriptionLabel,
      @NonNull Label titleLabel) {
    this.rootView = rootView;
    this.dataSyncContainer = dataSyncContainer;
    this.dataSyncGif = dataSyncGif;
    this.dataSyncIcon = dataSyncIcon;
    this.closeButton = closeButton;
    this.bottomContainer = bottomContainer;
    this.descriptionLabel = descriptionLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataSyncBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    // No root cast happens until the constructor call, so every lookup runs before a
    // non-ConstraintLayout root fails with ClassCastException.
    missingId: {
      id = R.id.container_top;
      RelativeLayout dataSyncContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataSyncContainer == null) {
        break missingId;
      }

      id = R.id.img_data_sync_gif;
      AppCompatImageView dataSyncGif = ViewBindings.findChildViewById(rootView, id);
      if (dataSyncGif == null) {
        break missingId;
      }

      id = R.id.img_data_sync_icon;
      AppCompatImageView dataSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (dataSyncIcon == null) {
        break missingId;
      }

      id = R.id.troubleshoot_close;
      // closeButton is an AppCompatImageView, so a view of another class under troubleshoot_close
      // fails this assignment with ClassCastException instead of reaching the null check.
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.troubleshoot_container_bottom;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.txt_data_sync_description;
      Label descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.txt_data_sync_title;
      Label titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new DataSyncBinding((ConstraintLayout) rootView, dataSyncContainer, dataSyncGif,
          dataSyncIcon, closeButton, bottomContainer, descriptionLabel, titleLabel);
    }
    // id is definitely assigned here because every break follows an assignment to it; the name
    // comes from the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
