/*
 * Holds typed references to a profile-name screen under a ConstraintLayout root: a message text, a
 * next button, a name input, an icon and a title. bind checks five children by id in order, uses
 * the root itself as container, and builds the holder only when every check passes; otherwise a
 * NullPointerException names the first absent id.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.Button;

public final class ProfileNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView enterMessage;

  /**
   * This is the UI widget library's Button, not android.widget.Button, so the view at
   * R.id.next_button must be that class.
   */
  @NonNull
  public final Button nextButton;

  /**
   * The root itself, cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Plain android.widget.EditText, found by R.id.preferred_name.
   */
  @NonNull
  public final EditText preferredName;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView profileTitle;

  private ProfileNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView enterMessage, @NonNull Button nextButton,
      @NonNull ConstraintLayout container, @NonNull EditText preferredName,
      @NonNull ImageView profileIcon, @NonNull TextView profileTitle) {
    this.rootView = rootView;
    this.enterMessage = enterMessage;
    this.nextButton = nextButton;
    this.container = container;
    this.preferredName = preferredName;
    this.profileIcon = profileIcon;
    this.profileTitle = profileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileNameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.enter_message;
      TextView enterMessage = ViewBindings.findChildViewById(rootView, id);
      if (enterMessage == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast comes before the last three lookups, so a non-ConstraintLayout root throws
      // ClassCastException here once the first two children are found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.preferred_name;
      EditText preferredName = ViewBindings.findChildViewById(rootView, id);
      if (preferredName == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profile_title;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      return new ProfileNameBinding((ConstraintLayout) rootView, enterMessage, nextButton,
          container, preferredName, profileIcon, profileTitle);
    }
    // For example, if only the profile icon is absent, the message names R.id.profile_icon and the
    // title lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
