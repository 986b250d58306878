/*
 * Binds a welcome screen with a ConstraintLayout root into typed fields. bind() looks up six child
 * views by ID in a fixed order and passes them to the private constructor with the root. It uses
 * the same IDs as LegalWelcomeBinding plus layoutImage, but with AppCompatButton, ImageView and
 * TextView field types. A layout whose views have other types therefore fails with a
 * ClassCastException.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.ProgressBar;

public final class WelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ImageView welcomeImage;

  /**
   * Wraps welcomeImage in the layout. Each view is found by its own ID, so the two lookups do not
   * depend on each other.
   */
  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView messageText;

  private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton continueButton,
      @NonNull ImageView welcomeImage, @NonNull LinearLayout imageLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView descriptionText,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.welcomeImage = welcomeImage;
    this.imageLayout = imageLayout;
    this.progressBar = progressBar;
    this.descriptionText = descriptionText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the missing view.
    int id;
    // The first null lookup breaks out of this block to the throw, skipping the return.
    missingId: {
      id = R.id.btnContinue;
      // The view type is inferred from the assignment, so a different class at btnContinue gives a
      // ClassCastException here instead of the missing-ID error.
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.imgWelcome;
      ImageView welcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImage == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.pbWelcome;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtWelcomeDesc;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.txtWelcomeMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type throws
      // ClassCastException here.
      return new WelcomeBinding((ConstraintLayout) rootView, continueButton, welcomeImage,
          imageLayout, progressBar, descriptionText, messageText);
    }
    // Reached only through a break. For example, if btnContinue and imgWelcome exist but
    // layoutImage does not, id is R.id.layoutImage and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
