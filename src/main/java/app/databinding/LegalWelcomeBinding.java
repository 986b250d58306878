/*
 * Binds a welcome screen with legal text into typed fields. bind() looks up six child views under
 * a ConstraintLayout root in a fixed order and passes them to the private constructor with the
 * root. Its IDs are the same as those WelcomeBinding uses, but several fields are typed
 * differently (Button, AppCompatImageView, Label), so each class matches only a layout whose views
 * have these types.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.ProgressBar;

public final class LegalWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final AppCompatImageView welcomeImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Label legalText;

  @NonNull
  public final Label descriptionText;

  @NonNull
  public final Label messageText;

  private LegalWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button continueButton,
      @NonNull AppCompatImageView welcomeImage, @NonNull ProgressBar progressBar,
      @NonNull Label legalText, @NonNull Label descriptionText, @NonNull Label messageText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.welcomeImage = welcomeImage;
    this.progressBar = progressBar;
    this.legalText = legalText;
    this.descriptionText = descriptionText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalWelcomeBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the missing view.
    int id;
    // The first null lookup breaks out of this block to the throw, skipping the return.
    missingId: {
      id = R.id.btnContinue;
      // The view type is inferred from the assignment, so if the layout has a different class at
      // btnContinue, a ClassCastException is thrown here instead of the missing-ID error.
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.imgWelcome;
      AppCompatImageView welcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImage == null) {
        break missingId;
      }

      id = R.id.pbWelcome;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtLegalText;
      Label legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.txtWelcomeDesc;
      Label descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.txtWelcomeMessage;
      Label messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of another type fails here
      // with ClassCastException.
      return new LegalWelcomeBinding((ConstraintLayout) rootView, continueButton, welcomeImage,
          progressBar, legalText, descriptionText, messageText);
    }
    // Reached only through a break. For example, if btnContinue and imgWelcome exist but pbWelcome
    // does not, id is R.id.pbWelcome and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
