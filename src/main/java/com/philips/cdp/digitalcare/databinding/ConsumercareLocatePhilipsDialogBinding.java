/*
 * Binds a dialog layout with three Labels and two separator views under a RelativeLayout root,
 * which is also exposed as locateDialogParent. bind looks up the five child views by ID in field
 * order, taking the parent straight from the root, and the private constructor stores them once
 * all are found. A missing child ends binding with a NullPointerException that carries the child's
 * resource name.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumercareLocatePhilipsDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Label dialogTextViewDesc;

  public final Label dialogTextViewOk;

  public final Label dialogTextViewSupportPage;

  /**
   * Refers to the same object as rootView.
   */
  public final RelativeLayout locateDialogParent;

  /**
   * Plain View fields: bind does no cast on them, so any view type with these IDs fits.
   */
  public final View seperatorOne;

  public final View seperatorTwo;

  private ConsumercareLocatePhilipsDialogBinding(RelativeLayout rootView,
      Label dialogTextViewDesc, Label dialogTextViewOk,
      Label dialogTextViewSupportPage, RelativeLayout locateDialogParent,
      View seperatorOne, View seperatorTwo) {
    this.rootView = rootView;
    this.dialogTextViewDesc = dialogTextViewDesc;
    this.dialogTextViewOk = dialogTextViewOk;
    this.dialogTextViewSupportPage = dialogTextViewSupportPage;
    this.locateDialogParent = locateDialogParent;
    this.seperatorOne = seperatorOne;
    this.seperatorTwo = seperatorTwo;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConsumercareLocatePhilipsDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsumercareLocatePhilipsDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the dialog's root, which bind casts; attaching is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.consumercare_locate_philips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsumercareLocatePhilipsDialogBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.dialogTextViewDesc;
      Label dialogTextViewDesc = (Label) ViewBindings.findChildViewById(rootView, id);
      if (dialogTextViewDesc == null) {
        break missingId;
      }

      id = R.id.dialogTextViewOk;
      Label dialogTextViewOk = (Label) ViewBindings.findChildViewById(rootView, id);
      if (dialogTextViewOk == null) {
        break missingId;
      }

      id = R.id.dialogTextViewSupportPage;
      Label dialogTextViewSupportPage = (Label) ViewBindings.findChildViewById(rootView, id);
      if (dialogTextViewSupportPage == null) {
        break missingId;
      }

      // Cast from the root with no lookup and no id change, so a wrong root type throws
      // ClassCastException, not the missing-view error.
      RelativeLayout locateDialogParent = (RelativeLayout) rootView;

      id = R.id.seperatorOne;
      View seperatorOne = ViewBindings.findChildViewById(rootView, id);
      if (seperatorOne == null) {
        break missingId;
      }

      id = R.id.seperatorTwo;
      View seperatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (seperatorTwo == null) {
        break missingId;
      }

      return new ConsumercareLocatePhilipsDialogBinding((RelativeLayout) rootView,
          dialogTextViewDesc, dialogTextViewOk, dialogTextViewSupportPage, locateDialogParent,
          seperatorOne, seperatorTwo);
    }
    // Example: with seperatorTwo absent, the three labels and seperatorOne are found, id ends at
    // R.id.seperatorTwo and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
