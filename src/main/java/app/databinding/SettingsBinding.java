/*
 * Binds a settings screen rooted at a LinearLayout: a scroll holder with brush-reorder and
 * data-extraction rows, each with a title label and an arrow image, privacy rows with their
 * titles, and a toolbar included as a ToolbarTitleBinding. bind looks up every child by ID in a
 * fixed order, reuses the root as the settings field and binds the toolbar last. It throws a
 * NullPointerException naming the first missing ID; the private constructor only stores the
 * results, and getRoot returns the root passed to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brushReorderArrow;

  @NonNull
  public final LinearLayout brushReorderSettings;

  @NonNull
  public final Label brushReorderTitle;

  @NonNull
  public final ImageView dataExtractionArrow;

  @NonNull
  public final LinearLayout dataExtractionSettings;

  @NonNull
  public final Label dataExtractionTitle;

  @NonNull
  public final View divider2;

  /**
   * A descendant LinearLayout with ID parent, distinct from the root that settings holds.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final ImageView privacyArrow;

  @NonNull
  public final Label privacyPermissionTitle;

  @NonNull
  public final RelativeLayout privacySettings;

  /**
   * Comes from ID privacy_settings2, while its sibling comes from privacySettings; both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout privacySettings2;

  @NonNull
  public final Label privacySettingtitle;

  @NonNull
  public final ScrollView scrollHolder;

  /**
   * The same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout settings;

  /**
   * Nested binding for the included toolbar rather than the raw view.
   */
  @NonNull
  public final ToolbarTitleBinding titleBar;

  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView brushReorderArrow,
      @NonNull LinearLayout brushReorderSettings, @NonNull Label brushReorderTitle,
      @NonNull ImageView dataExtractionArrow, @NonNull LinearLayout dataExtractionSettings,
      @NonNull Label dataExtractionTitle, @NonNull View divider2, @NonNull LinearLayout parent,
      @NonNull ImageView privacyArrow, @NonNull Label privacyPermissionTitle,
      @NonNull RelativeLayout privacySettings, @NonNull RelativeLayout privacySettings2,
      @NonNull Label privacySettingtitle, @NonNull ScrollView scrollHolder,
      @NonNull LinearLayout settings, @NonNull ToolbarTitleBinding titleBar) {
    this.rootView = rootView;
    this.brushReorderArrow = brushReorderArrow;
    this.brushReorderSettings = brushReorderSettings;
    this.brushReorderTitle = brushReorderTitle;
    this.dataExtractionArrow = dataExtractionArrow;
    this.dataExtractionSettings = dataExtractionSettings;
    this.dataExtractionTitle = dataExtractionTitle;
    this.divider2 = divider2;
    this.parent = parent;
    this.privacyArrow = privacyArrow;
    this.privacyPermissionTitle = privacyPermissionTitle;
    this.privacySettings = privacySettings;
    this.privacySettings2 = privacySettings2;
    this.privacySettingtitle = privacySettingtitle;
    this.scrollHolder = scrollHolder;
    this.settings = settings;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, reported if that view is missing.
    int id;
    // Each null lookup breaks out with id set to the view just searched; for example, if divider2
    // is absent, the message names id/divider2 and parent, privacyArrow and every later view are
    // never looked up.
    missingId: {
      id = R.id.brushReorderArrow;
      // findChildViewById searches under the root and returns its generic type, so a view with the
      // right ID but another class fails with ClassCastException here rather than through the
      // missing-ID path.
      ImageView brushReorderArrow = ViewBindings.findChildViewById(rootView, id);
      if (brushReorderArrow == null) {
        break missingId;
      }

      id = R.id.brushReorderSettings;
      LinearLayout brushReorderSettings = ViewBindings.findChildViewById(rootView, id);
      if (brushReorderSettings == null) {
        break missingId;
      }

      id = R.id.brushReorderTitle;
      Label brushReorderTitle = ViewBindings.findChildViewById(rootView, id);
      if (brushReorderTitle == null) {
        break missingId;
      }

      id = R.id.dataExtractionArrow;
      ImageView dataExtractionArrow = ViewBindings.findChildViewById(rootView, id);
      if (dataExtractionArrow == null) {
        break missingId;
      }

      id = R.id.dataExtractionSettings;
      LinearLayout dataExtractionSettings = ViewBindings.findChildViewById(rootView, id);
      if (dataExtractionSettings == null) {
        break missingId;
      }

      id = R.id.dataExtractionTitle;
      Label dataExtractionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataExtractionTitle == null) {
        break missingId;
      }

      // divider2 is typed as plain View, so any view type with this ID is accepted.
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.parent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.privacyArrow;
      ImageView privacyArrow = ViewBindings.findChildViewById(rootView, id);
      if (privacyArrow == null) {
        break missingId;
      }

      id = R.id.privacyPermissionTitle;
      Label privacyPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyPermissionTitle == null) {
        break missingId;
      }

      id = R.id.privacySettings;
      RelativeLayout privacySettings = ViewBindings.findChildViewById(rootView, id);
      if (privacySettings == null) {
        break missingId;
      }

      id = R.id.privacy_settings2;
      RelativeLayout privacySettings2 = ViewBindings.findChildViewById(rootView, id);
      if (privacySettings2 == null) {
        break missingId;
      }

      id = R.id.privacySettingtitle;
      Label privacySettingtitle = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingtitle == null) {
        break missingId;
      }

      id = R.id.scroll_holder;
      ScrollView scrollHolder = ViewBindings.findChildViewById(rootView, id);
      if (scrollHolder == null) {
        break missingId;
      }

      // The root needs no lookup, but a root that is not a LinearLayout fails here with
      // ClassCastException after all the searches above have succeeded.
      LinearLayout settings = (LinearLayout) rootView;

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The toolbar is bound only after every other view was found, so a missing toolbar or an
      // exception from ToolbarTitleBinding.bind surfaces last.
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      // Several adjacent arguments share a type (LinearLayout, Label, ImageView, RelativeLayout),
      // so the order must match the constructor exactly; a swap would compile and assign views to
      // the wrong fields.
      return new SettingsBinding((LinearLayout) rootView, brushReorderArrow, brushReorderSettings,
          brushReorderTitle, dataExtractionArrow, dataExtractionSettings, dataExtractionTitle,
          divider2, parent, privacyArrow, privacyPermissionTitle, privacySettings,
          privacySettings2, privacySettingtitle, scrollHolder, settings, binding_titleBar);
    }
    // getResourceName gives the full package:type/entry name, which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
