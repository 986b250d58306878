/*
 * Binds a header layout with a RelativeLayout root into typed fields. bind() looks up six child
 * IDs in order and reuses the root itself as headerContainer. It then passes all views to the
 * private constructor, which stores them next to the root. The first lookup that returns null ends
 * the search, and its ID is reported by resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class HelpHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * This is the same object as rootView. bind() fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  /**
   * This is a separate child RelativeLayout found at R.id.rl_header, not the root.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Label titleText;

  @NonNull
  public final Label subtitleText;

  @NonNull
  public final Label helpText;

  private HelpHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull RelativeLayout headerContainer, @NonNull ImageView backButton,
      @NonNull ImageView closeButton, @NonNull RelativeLayout header, @NonNull Label titleText,
      @NonNull Label subtitleText, @NonNull Label helpText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.headerContainer = headerContainer;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.header = header;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.helpText = helpText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpHeaderBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the missing view.
    int id;
    // Any null result breaks out of this block to the throw below, and no binding is created.
    missingId: {
      id = R.id.imageView9;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root is taken by a cast.
      // Because this cast runs after the imageView9 lookup, a missing imageView9 is reported
      // before a wrong root type.
      RelativeLayout headerContainer = (RelativeLayout) rootView;

      id = R.id.ivBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.textView;
      Label titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textView9;
      Label subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tvHelpAndSupport;
      Label helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      // headerContainer and the first argument are the same view, cast twice.
      return new HelpHeaderBinding((RelativeLayout) rootView, backIcon, headerContainer, backButton,
          closeButton, header, titleText, subtitleText, helpText);
    }
    // Reached only through a break. For example, with imageView9 and ivBack present but ivClose
    // missing, id is R.id.ivClose here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
