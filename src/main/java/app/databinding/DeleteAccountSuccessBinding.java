/*
 * Holds typed references to the views of a delete-account success screen rooted at a
 * RelativeLayout; the constructor is private, so instances come only from the static bind method.
 * bind looks up each required child by resource ID in a fixed order, stops at the first absent one
 * and throws with that ID's resource name; otherwise it passes every view to the constructor, and
 * getRoot returns the root it was given.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.Button;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeleteAccountSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout deleteAccountView;

  @NonNull
  public final TextView deleteAcctDesc;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final RelativeLayout layoutNoInternet;

  @NonNull
  public final ImageView successlogin;

  private DeleteAccountSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout deleteAccountView, @NonNull TextView deleteAcctDesc,
      @NonNull Button gotItButton, @NonNull RelativeLayout layoutNoInternet,
      @NonNull ImageView successlogin) {
    this.rootView = rootView;
    this.deleteAccountView = deleteAccountView;
    this.deleteAcctDesc = deleteAcctDesc;
    this.gotItButton = gotItButton;
    this.layoutNoInternet = layoutNoInternet;
    this.successlogin = successlogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountSuccessBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view just
    // searched, so only the first missing view is reported; for example, if delete_acct_desc is
    // absent, the gotItButton and successlogin lookups never run.
    missingId: {
      id = R.id.delete_account_view;
      ConstraintLayout deleteAccountView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountView == null) {
        break missingId;
      }

      id = R.id.delete_acct_desc;
      TextView deleteAcctDesc = ViewBindings.findChildViewById(rootView, id);
      if (deleteAcctDesc == null) {
        break missingId;
      }

      id = R.id.gotItButton;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      // layoutNoInternet is the root itself, so no lookup or null check applies; a root that is
      // not a RelativeLayout fails here with ClassCastException.
      RelativeLayout layoutNoInternet = (RelativeLayout) rootView;

      id = R.id.successlogin;
      ImageView successlogin = ViewBindings.findChildViewById(rootView, id);
      if (successlogin == null) {
        break missingId;
      }

      return new DeleteAccountSuccessBinding((RelativeLayout) rootView, deleteAccountView,
          deleteAcctDesc, gotItButton, layoutNoInternet, successlogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
