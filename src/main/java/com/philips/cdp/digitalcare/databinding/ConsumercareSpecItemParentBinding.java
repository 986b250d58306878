/*
 * Binds the spec item parent layout. inflate creates a LinearLayout root and optionally adds it to
 * the given parent, and bind finds consumercareChapterNameLebel and recyclerChild inside it by id.
 * Both must be present; the first one missing, checked in that order, is named in a
 * NullPointerException.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareSpecItemParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Label consumercareChapterNameLebel;

  @NonNull
  public final RecyclerView recyclerChild;

  /**
   * Only bind reaches this constructor, after checking both children, so neither field is null on
   * a built object.
   */
  private ConsumercareSpecItemParentBinding(@NonNull LinearLayout rootView,
      @NonNull Label consumercareChapterNameLebel, @NonNull RecyclerView recyclerChild) {
    this.rootView = rootView;
    this.consumercareChapterNameLebel = consumercareChapterNameLebel;
    this.recyclerChild = recyclerChild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareSpecItemParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareSpecItemParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root even when parent is given.
    // The parent only supplies layout parameters until addView runs.
    View root = inflater.inflate(R.layout.consumercare_spec_item_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareSpecItemParentBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.consumercare_chapter_name_lebel;
      Label consumercareChapterNameLebel = ViewBindings.findChildViewById(rootView, id);
      if (consumercareChapterNameLebel == null) {
        break missingId;
      }

      id = R.id.recycler_child;
      RecyclerView recyclerChild = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChild == null) {
        break missingId;
      }

      return new ConsumercareSpecItemParentBinding((LinearLayout) rootView,
          consumercareChapterNameLebel, recyclerChild);
    }
    // id still holds the lookup that failed. For example, it is recycler_child when the Label was
    // found but the RecyclerView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
