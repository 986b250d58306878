/*
 * Holds typed references to an insurance-ID form under a ConstraintLayout root: a continue button,
 * an input field inside a text-input layout, a progress bar, and header, description and error
 * texts. bind checks eight children by id in a fixed order and builds the holder only when all are
 * present; otherwise it throws a NullPointerException naming the first absent id. No views are
 * created here, since the holder only points at views already inflated under the given root.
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

public final class InsuranceIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from their ids: continueButton is found by R.id.btnContinue, and the fields
   * below follow the same pattern. The layout ids, not these names, decide what is bound.
   */
  @NonNull
  public final AppCompatButton continueButton;

  /**
   * This is the UI widget library's EditText, not android.widget.EditText. The view at
   * R.id.edtInsuranceId must be of that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText insuranceIdInput;

  @NonNull
  public final ProgressBar insuranceIdProgress;

  @NonNull
  public final TextInputLayout insuranceIdTextLayout;

  @NonNull
  public final TextView insuranceIdText;

  @NonNull
  public final TextView insuranceIdText2;

  /**
   * Found by R.id.txtError, and insuranceIdWelcome below by R.id.txtHeader.
   */
  @NonNull
  public final TextView insuranceIdValidationError;

  @NonNull
  public final TextView insuranceIdWelcome;

  private InsuranceIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueButton, @NonNull EditText insuranceIdInput,
      @NonNull ProgressBar insuranceIdProgress, @NonNull TextInputLayout insuranceIdTextLayout,
      @NonNull TextView insuranceIdText, @NonNull TextView insuranceIdText2,
      @NonNull TextView insuranceIdValidationError, @NonNull TextView insuranceIdWelcome) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.insuranceIdInput = insuranceIdInput;
    this.insuranceIdProgress = insuranceIdProgress;
    this.insuranceIdTextLayout = insuranceIdTextLayout;
    this.insuranceIdText = insuranceIdText;
    this.insuranceIdText2 = insuranceIdText2;
    this.insuranceIdValidationError = insuranceIdValidationError;
    this.insuranceIdWelcome = insuranceIdWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceIdBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.btnContinue;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.edtInsuranceId;
      EditText insuranceIdInput = ViewBindings.findChildViewById(rootView, id);
      if (insuranceIdInput == null) {
        break missingId;
      }

      id = R.id.pbInsuranceIdValidation;
      ProgressBar insuranceIdProgress = ViewBindings.findChildViewById(rootView, id);
      if (insuranceIdProgress == null) {
        break missingId;
      }

      id = R.id.tilInsuranceId;
      TextInputLayout insuranceIdTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (insuranceIdTextLayout == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView insuranceIdText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceIdText == null) {
        break missingId;
      }

      id = R.id.txtDesc2;
      TextView insuranceIdText2 = ViewBindings.findChildViewById(rootView, id);
      if (insuranceIdText2 == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView insuranceIdValidationError = ViewBindings.findChildViewById(rootView, id);
      if (insuranceIdValidationError == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView insuranceIdWelcome = ViewBindings.findChildViewById(rootView, id);
      if (insuranceIdWelcome == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after all eight lookups pass.
      return new InsuranceIdBinding((ConstraintLayout) rootView, continueButton, insuranceIdInput,
          insuranceIdProgress, insuranceIdTextLayout, insuranceIdText, insuranceIdText2,
          insuranceIdValidationError, insuranceIdWelcome);
    }
    // If both the input field and the error text are absent, only R.id.edtInsuranceId is reported,
    // because lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
