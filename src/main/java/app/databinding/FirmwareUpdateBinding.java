/*
 * Binds the firmware-update screen into typed fields. bind() looks up ten child IDs under a
 * ConstraintLayout root in a fixed order and wraps the view at R.id.toolbar in a nested
 * ToolbarTitleBinding. It passes everything to the private constructor. The first missing view
 * stops the search and is reported by its resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.XButton;
import com.philips.ohc.sonicpro.R;

public final class FirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Label statusText;

  @NonNull
  public final Label updateDescText;

  @NonNull
  public final Label versionText;

  /**
   * This is the same object as rootView. bind() fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Label readMoreText;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final Label troubleshootText;

  /**
   * Holds a nested binding rather than a view. Its views are reached through its own fields, and
   * its root through its getRoot().
   */
  @NonNull
  public final ToolbarTitleBinding toolbarBinding;

  @NonNull
  public final XButton updateButton;

  @NonNull
  public final RelativeLayout updateLayout;

  @NonNull
  public final Label usageText;

  private FirmwareUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull Label statusText,
      @NonNull Label updateDescText, @NonNull Label versionText,
      @NonNull ConstraintLayout contentLayout, @NonNull Label readMoreText,
      @NonNull ImageView deviceImage, @NonNull Label troubleshootText,
      @NonNull ToolbarTitleBinding toolbarBinding, @NonNull XButton updateButton,
      @NonNull RelativeLayout updateLayout, @NonNull Label usageText) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.updateDescText = updateDescText;
    this.versionText = versionText;
    this.contentLayout = contentLayout;
    this.readMoreText = readMoreText;
    this.deviceImage = deviceImage;
    this.troubleshootText = troubleshootText;
    this.toolbarBinding = toolbarBinding;
    this.updateButton = updateButton;
    this.updateLayout = updateLayout;
    this.usageText = usageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmwareUpdateBinding bind(@NonNull View rootView) {
    // Always holds the ID of the current lookup, so the throw below names whichever view was
    // missing.
    int id;
    // A null from any lookup breaks out of this block, skipping the return.
    missingId: {
      id = R.id.firmware_status_text;
      // findChildViewById infers its return type from the assignment, so if the layout holds a
      // different view type at this ID, the failure is a ClassCastException rather than a
      // missing-ID error.
      Label statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.firmware_update_desc;
      Label updateDescText = ViewBindings.findChildViewById(rootView, id);
      if (updateDescText == null) {
        break missingId;
      }

      id = R.id.firmware_version_text;
      Label versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root itself is taken by a
      // cast instead. The cast runs before the later lookups, so a root of another type throws
      // ClassCastException even if views further down are also missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.readMoreText;
      Label readMoreText = ViewBindings.findChildViewById(rootView, id);
      if (readMoreText == null) {
        break missingId;
      }

      id = R.id.shanghai_device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.textViewConnectionTroubleshoot;
      Label troubleshootText = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only its presence is checked here.
      // ToolbarTitleBinding.bind then looks up the toolbar's own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so it always receives a non-null view. The nested binding
      // is built before update_button is looked up.
      ToolbarTitleBinding toolbarBinding = ToolbarTitleBinding.bind(toolbar);

      id = R.id.update_button;
      XButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.update_layout;
      RelativeLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_time_handle_usage_text;
      Label usageText = ViewBindings.findChildViewById(rootView, id);
      if (usageText == null) {
        break missingId;
      }

      return new FirmwareUpdateBinding((ConstraintLayout) rootView, statusText, updateDescText,
          versionText, contentLayout, readMoreText, deviceImage, troubleshootText, toolbarBinding,
          updateButton, updateLayout, usageText);
    }
    // Reached only through a break. For example, if every earlier view exists but update_button is
    // missing, id is R.id.update_button and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
