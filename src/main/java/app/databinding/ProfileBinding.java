/*
 * Binds a profile screen rooted at a RelativeLayout: a toolbar included as its own
 * ToolbarTitleBinding, name and email labels with their layouts, separators, a manage-account
 * button with description, a privacy link and a delete-account progress overlay. bind first finds
 * and binds the toolbar, then looks up every other view by ID in a fixed order, treating the root
 * itself as profileLayout. The first missing ID ends the search and is reported through a
 * NullPointerException carrying its resource name. The private constructor only stores what bind
 * found, and getRoot returns the root passed to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included toolbar, obtained from ToolbarTitleBinding.bind on the view
   * with ID ProfileToolbar.
   */
  @NonNull
  public final ToolbarTitleBinding profileToolbar;

  /**
   * Comes from ID delete_account_progress_layout; the field name drops the layout suffix.
   */
  @NonNull
  public final ConstraintLayout deleteAccountProgress;

  @NonNull
  public final TextView deleteProgressMsg;

  @NonNull
  public final ProgressBar deleteprogressBar;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final Label emailText;

  @NonNull
  public final Label emailTextView;

  @NonNull
  public final Label firstNameTextView;

  @NonNull
  public final LinearLayout fullNameLayout;

  @NonNull
  public final Label fullNameText;

  @NonNull
  public final Label lastNameText;

  @NonNull
  public final Label lastNameTextView;

  @NonNull
  public final View lineSeparator1;

  @NonNull
  public final View lineSeparator2;

  @NonNull
  public final View lineSeparator3;

  /**
   * This Button is the class imported alongside Label, not the platform widget Button that
   * DeleteAccountSuccessBinding uses.
   */
  @NonNull
  public final Button manageAccount;

  @NonNull
  public final Label manageAccountDescription;

  @NonNull
  public final LinearLayout manageAccountLayout;

  @NonNull
  public final LinearLayout nickNameLayout;

  @NonNull
  public final Label privacyLink;

  /**
   * The same object as rootView; bind casts the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout profileLayout;

  @NonNull
  public final LinearLayout profileMainLayout;

  private ProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarTitleBinding ProfileToolbar, @NonNull ConstraintLayout deleteAccountProgress,
      @NonNull TextView deleteProgressMsg, @NonNull ProgressBar deleteprogressBar,
      @NonNull LinearLayout emailLayout, @NonNull Label emailText, @NonNull Label emailTextView,
      @NonNull Label firstNameTextView, @NonNull LinearLayout fullNameLayout,
      @NonNull Label fullNameText, @NonNull Label lastNameText, @NonNull Label lastNameTextView,
      @NonNull View lineSeparator1, @NonNull View lineSeparator2, @NonNull View lineSeparator3,
      @NonNull Button manageAccount, @NonNull Label manageAccountDescription,
      @NonNull LinearLayout manageAccountLayout, @NonNull LinearLayout nickNameLayout,
      @NonNull Label privacyLink, @NonNull RelativeLayout profileLayout,
      @NonNull LinearLayout profileMainLayout) {
    this.rootView = rootView;
    // The constructor parameter is capitalised like the view ID, while the field is not.
    this.profileToolbar = ProfileToolbar;
    this.deleteAccountProgress = deleteAccountProgress;
    this.deleteProgressMsg = deleteProgressMsg;
    this.deleteprogressBar = deleteprogressBar;
    this.emailLayout = emailLayout;
    this.emailText = emailText;
    this.emailTextView = emailTextView;
    this.firstNameTextView = firstNameTextView;
    this.fullNameLayout = fullNameLayout;
    this.fullNameText = fullNameText;
    this.lastNameText = lastNameText;
    this.lastNameTextView = lastNameTextView;
    this.lineSeparator1 = lineSeparator1;
    this.lineSeparator2 = lineSeparator2;
    this.lineSeparator3 = lineSeparator3;
    this.manageAccount = manageAccount;
    this.manageAccountDescription = manageAccountDescription;
    this.manageAccountLayout = manageAccountLayout;
    this.nickNameLayout = nickNameLayout;
    this.privacyLink = privacyLink;
    this.profileLayout = profileLayout;
    this.profileMainLayout = profileMainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * bind never inflates; the caller supplies a root whose layout holds all these IDs.
   */
  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, reported if that view is missing.
    int id;
    // Each failed lookup leaves id on the view just searched and breaks out; findChildViewById
    // searches under the root and returns its generic type, so a view with a matching ID but
    // another class fails with ClassCastException at the assignment instead of taking this path.
    missingId: {
      id = R.id.ProfileToolbar;
      View ProfileToolbar = ViewBindings.findChildViewById(rootView, id);
      // This check is written the other way round from the rest: when the toolbar is missing,
      // control falls off the end of the if and of the labeled block with id still
      // R.id.ProfileToolbar, reaching the same throw a break would.
      if (ProfileToolbar != null) {
        // The toolbar binding is built before any other lookup, so an exception raised inside
        // ToolbarTitleBinding.bind surfaces ahead of any missing view further down.
        ToolbarTitleBinding binding_ProfileToolbar = ToolbarTitleBinding.bind(ProfileToolbar);
        id = R.id.delete_account_progress_layout;
        ConstraintLayout deleteAccountProgress = ViewBindings.findChildViewById(rootView, id);
        if (deleteAccountProgress == null) {
          break missingId;
        }

        id = R.id.deleteProgressMsg;
        TextView deleteProgressMsg = ViewBindings.findChildViewById(rootView, id);
        if (deleteProgressMsg == null) {
          break missingId;
        }

        id = R.id.deleteprogressBar;
        ProgressBar deleteprogressBar = ViewBindings.findChildViewById(rootView, id);
        if (deleteprogressBar == null) {
          break missingId;
        }

        id = R.id.emailLayout;
        LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailLayout == null) {
          break missingId;
        }

        id = R.id.emailText;
        Label emailText = ViewBindings.findChildViewById(rootView, id);
        if (emailText == null) {
          break missingId;
        }

        id = R.id.emailTextView;
        Label emailTextView = ViewBindings.findChildViewById(rootView, id);
        if (emailTextView == null) {
          break missingId;
        }

        id = R.id.firstNameTextView;
        Label firstNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (firstNameTextView == null) {
          break missingId;
        }

        id = R.id.fullNameLayout;
        LinearLayout fullNameLayout = ViewBindings.findChildViewById(rootView, id);
        if (fullNameLayout == null) {
          break missingId;
        }

        id = R.id.fullNameText;
        Label fullNameText = ViewBindings.findChildViewById(rootView, id);
        if (fullNameText == null) {
          break missingId;
        }

        id = R.id.lastNameText;
        Label lastNameText = ViewBindings.findChildViewById(rootView, id);
        if (lastNameText == null) {
          break missingId;
        }

        id = R.id.lastNameTextView;
        Label lastNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (lastNameTextView == null) {
          break missingId;
        }

        // The three separators are typed as plain View, so any view type with these IDs is
        // accepted.
        id = R.id.lineSeparator1;
        View lineSeparator1 = ViewBindings.findChildViewById(rootView, id);
        if (lineSeparator1 == null) {
          break missingId;
        }

        id = R.id.lineSeparator2;
        View lineSeparator2 = ViewBindings.findChildViewById(rootView, id);
        if (lineSeparator2 == null) {
          break missingId;
        }

        id = R.id.lineSeparator3;
        View lineSeparator3 = ViewBindings.findChildViewById(rootView, id);
        if (lineSeparator3 == null) {
          break missingId;
        }

        id = R.id.manage_account;
        Button manageAccount = ViewBindings.findChildViewById(rootView, id);
        if (manageAccount == null) {
          break missingId;
        }

        id = R.id.manage_account_description;
        Label manageAccountDescription = ViewBindings.findChildViewById(rootView, id);
        if (manageAccountDescription == null) {
          break missingId;
        }

        id = R.id.manage_account_layout;
        LinearLayout manageAccountLayout = ViewBindings.findChildViewById(rootView, id);
        if (manageAccountLayout == null) {
          break missingId;
        }

        id = R.id.nickNameLayout;
        LinearLayout nickNameLayout = ViewBindings.findChildViewById(rootView, id);
        if (nickNameLayout == null) {
          break missingId;
        }

        id = R.id.privacy_link;
        Label privacyLink = ViewBindings.findChildViewById(rootView, id);
        if (privacyLink == null) {
          break missingId;
        }

        // profileLayout is the root itself and cannot be missing; a root that is not a
        // RelativeLayout throws ClassCastException here, after all earlier lookups have run.
        RelativeLayout profileLayout = (RelativeLayout) rootView;

        id = R.id.profile_main_layout;
        LinearLayout profileMainLayout = ViewBindings.findChildViewById(rootView, id);
        if (profileMainLayout == null) {
          break missingId;
        }

        // The argument order must match the constructor's parameter list, since many neighbours
        // share a type (Label, LinearLayout, View) and a swap would compile but wire the wrong
        // view to a field.
        return new ProfileBinding((RelativeLayout) rootView, binding_ProfileToolbar,
            deleteAccountProgress, deleteProgressMsg, deleteprogressBar, emailLayout, emailText,
            emailTextView, firstNameTextView, fullNameLayout, fullNameText, lastNameText,
            lastNameTextView, lineSeparator1, lineSeparator2, lineSeparator3, manageAccount,
            manageAccountDescription, manageAccountLayout, nickNameLayout, privacyLink,
            profileLayout, profileMainLayout);
      }
    }
    // Reached either by a break or by a missing toolbar; for example, with emailText absent, id
    // holds R.id.emailText, the message ends in the full id/emailText resource name, and the views
    // already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
