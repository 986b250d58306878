/*
 * Binds the contact-us screen layout consumercare_fragment_contact_us, whose root is a
 * NestedScrollView holding two RecyclerViews, four LinearLayout sections, three Labels and a plain
 * View divider. inflate builds the tree, attaches it only on request, and hands it to bind. bind
 * looks up the ten children one after another and throws at the first absent one, naming it. All
 * ten fields and the root are therefore non-null on every instance, and this code sets no adapter
 * on either RecyclerView.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareFragmentContactUsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView contactUsCdlsList;

  @NonNull
  public final LinearLayout contactUsCdlsParent;

  @NonNull
  public final LinearLayout contactUsHelpParent;

  @NonNull
  public final Label contactUsOpeningHours;

  @NonNull
  public final LinearLayout contactUsParent;

  @NonNull
  public final LinearLayout contactUsSocialParent;

  @NonNull
  public final RecyclerView contactUsSocialProvideButtonsParent;

  @NonNull
  public final Label contactUsTitle;

  /**
   * Typed as plain View, so any view class under dividerContactUsSplit satisfies the lookup.
   */
  @NonNull
  public final View dividerContactUsSplit;

  @NonNull
  public final Label lblGetintouch;

  private ConsumercareFragmentContactUsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView contactUsCdlsList, @NonNull LinearLayout contactUsCdlsParent,
      @NonNull LinearLayout contactUsHelpParent, @NonNull Label contactUsOpeningHours,
      @NonNull LinearLayout contactUsParent, @NonNull LinearLayout contactUsSocialParent,
      @NonNull RecyclerView contactUsSocialProvideButtonsParent, @NonNull Label contactUsTitle,
      @NonNull View dividerContactUsSplit, @NonNull Label lblGetintouch) {
    this.rootView = rootView;
    this.contactUsCdlsList = contactUsCdlsList;
    this.contactUsCdlsParent = contactUsCdlsParent;
    this.contactUsHelpParent = contactUsHelpParent;
    this.contactUsOpeningHours = contactUsOpeningHours;
    this.contactUsParent = contactUsParent;
    this.contactUsSocialParent = contactUsSocialParent;
    this.contactUsSocialProvideButtonsParent = contactUsSocialProvideButtonsParent;
    this.contactUsTitle = contactUsTitle;
    this.dividerContactUsSplit = dividerContactUsSplit;
    this.lblGetintouch = lblGetintouch;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // while leaving the add to the branch below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.consumercare_fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentContactUsBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in this order, and a missing one breaks here with id unchanged; a tree
    // lacking contactUsTitle reaches the throw with id equal to R.id.contactUsTitle after the
    // first seven views were found.
    missingId: {
      id = R.id.contactUsCdlsList;
      RecyclerView contactUsCdlsList = ViewBindings.findChildViewById(rootView, id);
      if (contactUsCdlsList == null) {
        break missingId;
      }

      id = R.id.contactUsCdlsParent;
      LinearLayout contactUsCdlsParent = ViewBindings.findChildViewById(rootView, id);
      if (contactUsCdlsParent == null) {
        break missingId;
      }

      id = R.id.contactUsHelpParent;
      LinearLayout contactUsHelpParent = ViewBindings.findChildViewById(rootView, id);
      if (contactUsHelpParent == null) {
        break missingId;
      }

      id = R.id.contactUsOpeningHours;
      Label contactUsOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (contactUsOpeningHours == null) {
        break missingId;
      }

      id = R.id.contactUsParent;
      LinearLayout contactUsParent = ViewBindings.findChildViewById(rootView, id);
      if (contactUsParent == null) {
        break missingId;
      }

      id = R.id.contactUsSocialParent;
      LinearLayout contactUsSocialParent = ViewBindings.findChildViewById(rootView, id);
      if (contactUsSocialParent == null) {
        break missingId;
      }

      id = R.id.contactUsSocialProvideButtonsParent;
      // findChildViewById is generic, so if the view with this id is not a RecyclerView the
      // assignment fails with ClassCastException instead of the missing-view exception.
      RecyclerView contactUsSocialProvideButtonsParent = ViewBindings.findChildViewById(rootView, id);
      if (contactUsSocialProvideButtonsParent == null) {
        break missingId;
      }

      id = R.id.contactUsTitle;
      Label contactUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTitle == null) {
        break missingId;
      }

      id = R.id.dividerContactUsSplit;
      View dividerContactUsSplit = ViewBindings.findChildViewById(rootView, id);
      if (dividerContactUsSplit == null) {
        break missingId;
      }

      id = R.id.lbl_getintouch;
      Label lblGetintouch = ViewBindings.findChildViewById(rootView, id);
      if (lblGetintouch == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root, and it runs only after all ten children were
      // found.
      return new ConsumercareFragmentContactUsBinding((NestedScrollView) rootView,
          contactUsCdlsList, contactUsCdlsParent, contactUsHelpParent, contactUsOpeningHours,
          contactUsParent, contactUsSocialParent, contactUsSocialProvideButtonsParent,
          contactUsTitle, dividerContactUsSplit, lblGetintouch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the full resource name, so a missing lblGetintouch
    // reads as the prefix followed by its package:id/lbl_getintouch name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
