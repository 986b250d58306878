/*
 * Holds typed references to a permission screen whose root is a RelativeLayout, so callers reach
 * its child views without looking them up again. The static bind looks up each required child by
 * id in a fixed order and passes every view to the private constructor. The included title bar is
 * wrapped by ToolbarTitleBinding.bind. Binding stops at the first absent view with a
 * NullPointerException naming that id's resource entry.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Switch;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.ProgressBar;

public final class AlexaPermissionScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alexaPermissionDesc;

  @NonNull
  public final ImageView alexaReorderIcon;

  @NonNull
  public final LinearLayout reorderConsentLayout;

  @NonNull
  public final Switch reorderSwitch;

  /**
   * This is not a separate child: bind fills it by casting the root view, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView connectWithAlexa;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds a nested binding for the included title bar rather than the raw view.
   */
  @NonNull
  public final ToolbarTitleBinding titleBar;

  @NonNull
  public final TextView readPrivacyText;

  private AlexaPermissionScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alexaPermissionDesc, @NonNull ImageView alexaReorderIcon,
      @NonNull LinearLayout reorderConsentLayout, @NonNull Switch reorderSwitch,
      @NonNull RelativeLayout container, @NonNull TextView connectWithAlexa,
      @NonNull ProgressBar progressBar, @NonNull ToolbarTitleBinding titleBar,
      @NonNull TextView readPrivacyText) {
    this.rootView = rootView;
    this.alexaPermissionDesc = alexaPermissionDesc;
    this.alexaReorderIcon = alexaReorderIcon;
    this.reorderConsentLayout = reorderConsentLayout;
    this.reorderSwitch = reorderSwitch;
    this.container = container;
    this.connectWithAlexa = connectWithAlexa;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.readPrivacyText = readPrivacyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlexaPermissionScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.alexa_permisssion_desc;
      TextView alexaPermisssionDesc = ViewBindings.findChildViewById(rootView, id);
      if (alexaPermisssionDesc == null) {
        break missingId;
      }

      id = R.id.alexa_reorder;
      ImageView alexaReorder = ViewBindings.findChildViewById(rootView, id);
      if (alexaReorder == null) {
        break missingId;
      }

      id = R.id.bh_reorder_consent;
      LinearLayout bhReorderConsent = ViewBindings.findChildViewById(rootView, id);
      if (bhReorderConsent == null) {
        break missingId;
      }

      id = R.id.bh_reorder_switch;
      Switch bhReorderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bhReorderSwitch == null) {
        break missingId;
      }

      // The cast comes after the first four lookups. A root of the wrong type throws
      // ClassCastException here only when those four views exist; otherwise the
      // NullPointerException for the absent id comes first.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.connect_with_Alexa;
      TextView connectWithAlexa = ViewBindings.findChildViewById(rootView, id);
      if (connectWithAlexa == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This call runs its own lookups and can throw for an id inside the title bar. It also
      // requires the title bar view to be a ConstraintLayout.
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      id = R.id.tvReadPrivacy;
      TextView tvReadPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvReadPrivacy == null) {
        break missingId;
      }

      return new AlexaPermissionScreenBinding((RelativeLayout) rootView, alexaPermisssionDesc,
          alexaReorder, bhReorderConsent, bhReorderSwitch, container, connectWithAlexa,
          progressBar, binding_titleBar, tvReadPrivacy);
    }
    // Reached only through a break, with id holding the first lookup that failed. For example, if
    // only the progress bar is absent, the first five checks pass, id is R.id.progressBar, and the
    // message ends with that entry's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
