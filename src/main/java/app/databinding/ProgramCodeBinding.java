/*
 * Binds a program-code entry screen with a ConstraintLayout root. bind finds the continue button,
 * code input and its layout, progress bar, error and description texts by id in a fixed order and
 * stores them in final fields through the private constructor. The first missing id aborts binding
 * with a NullPointerException naming it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.EditText;
import com.philips.platform.uid.view.widget.ProgressBar;

public final class ProgramCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final EditText programCodeEdit;

  @NonNull
  public final ProgressBar programCodeProgress;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textVerification;

  @NonNull
  public final TextInputLayout programCodeLayout;

  @NonNull
  public final TextView errorText;

  /**
   * Argument order must match the call in bind, since four of these parameters are TextViews and a
   * swap would still compile.
   */
  private ProgramCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueButton, @NonNull EditText programCodeEdit,
      @NonNull ProgressBar programCodeProgress, @NonNull TextView text, @NonNull TextView textDesc,
      @NonNull TextView textVerification, @NonNull TextInputLayout programCodeLayout,
      @NonNull TextView errorText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.programCodeEdit = programCodeEdit;
    this.programCodeProgress = programCodeProgress;
    this.text = text;
    this.textDesc = textDesc;
    this.textVerification = textVerification;
    this.programCodeLayout = programCodeLayout;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The continue button must be an AppCompatButton, since the generic lookup casts its result
      // to the declared type at assignment.
      id = R.id.btnContinue;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.edtProgramCode;
      // EditText and ProgressBar here are the imported widget classes, not the android.widget ones
      // of the same simple names, so the layout must use those exact types.
      EditText programCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (programCodeEdit == null) {
        break missingId;
      }

      id = R.id.pbProgramCodeValidation;
      ProgressBar programCodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (programCodeProgress == null) {
        break missingId;
      }

      // The field keeps the id's plain name text, so it is reached as binding.text.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textVerification;
      TextView textVerification = ViewBindings.findChildViewById(rootView, id);
      if (textVerification == null) {
        break missingId;
      }

      id = R.id.tilProgramCode;
      // The TextInputLayout is bound separately from the EditText found above; both are required.
      TextInputLayout programCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (programCodeLayout == null) {
        break missingId;
      }

      id = R.id.txtError;
      // The error TextView comes from the id txtError and is bound last, so it is reported only if
      // every earlier view was found.
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      return new ProgramCodeBinding((ConstraintLayout) rootView, continueButton, programCodeEdit,
          programCodeProgress, text, textDesc, textVerification, programCodeLayout, errorText);
    }
    // id still holds the last id assigned before the break, so the message names the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
