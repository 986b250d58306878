/*
 * Wraps the search details layout in typed references. inflate creates the view tree from
 * R.layout.consumercare_serach_details_fragment, adds it to a parent only when asked, and passes
 * the root to bind. bind looks up six child views by id, one after another, and builds the object
 * only if every one is found. The first one absent ends the search with a NullPointerException
 * naming that id. The fields are final, so a binding stays tied to one inflated tree.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareSerachDetailsFragmentBinding implements ViewBinding {
  /**
   * Top of the bound tree, handed out by getRoot. Once all lookups succeed, bind casts whatever
   * view it received to ConstraintLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Label btnSearchDetailsNext;

  @NonNull
  public final Label btnSearchDetailsPrev;

  @NonNull
  public final ConstraintLayout layoutBtn;

  @NonNull
  public final RecyclerView searchDetailsRecyclerview;

  @NonNull
  public final Label searchDetailsStepStatus;

  @NonNull
  public final View viewSeparatorLine;

  /**
   * Private, so bind is the only way to build one, and bind passes only views it has already
   * checked for null.
   */
  private ConsumercareSerachDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Label btnSearchDetailsNext, @NonNull Label btnSearchDetailsPrev,
      @NonNull ConstraintLayout layoutBtn, @NonNull RecyclerView searchDetailsRecyclerview,
      @NonNull Label searchDetailsStepStatus, @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.btnSearchDetailsNext = btnSearchDetailsNext;
    this.btnSearchDetailsPrev = btnSearchDetailsPrev;
    this.layoutBtn = layoutBtn;
    this.searchDetailsRecyclerview = searchDetailsRecyclerview;
    this.searchDetailsStepStatus = searchDetailsStepStatus;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareSerachDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to take layout parameters from, and the view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareSerachDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root rather than parent,
    // which is what bind needs; attaching is done by hand below. If attachToParent is true while
    // parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.consumercare_serach_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareSerachDetailsFragmentBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each missing view breaks out of this block and skips the return. The lookups run in field
    // order, so if next and prev are both absent, btn_search_details_next is the one reported.
    missingId: {
      id = R.id.btn_search_details_next;
      Label btnSearchDetailsNext = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDetailsNext == null) {
        break missingId;
      }

      id = R.id.btn_search_details_prev;
      Label btnSearchDetailsPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDetailsPrev == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      ConstraintLayout layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.search_details_recyclerview;
      RecyclerView searchDetailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (searchDetailsRecyclerview == null) {
        break missingId;
      }

      id = R.id.search_details_step_status;
      Label searchDetailsStepStatus = ViewBindings.findChildViewById(rootView, id);
      if (searchDetailsStepStatus == null) {
        break missingId;
      }

      id = R.id.view_separator_line;
      View viewSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorLine == null) {
        break missingId;
      }

      return new ConsumercareSerachDetailsFragmentBinding((ConstraintLayout) rootView,
          btnSearchDetailsNext, btnSearchDetailsPrev, layoutBtn, searchDetailsRecyclerview,
          searchDetailsStepStatus, viewSeparatorLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
