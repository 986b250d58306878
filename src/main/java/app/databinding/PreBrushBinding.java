/*
 * Binds a CoordinatorLayout-rooted pre-brushing screen to its two buttons, cancel frame, labels,
 * image, a custom live-brushing view and an included bottom sheet. bind walks the IDs in field
 * order. The root serves as coordinatorLayout and is cast rather than searched, and the
 * bottom-sheet view is wrapped by BottomSheetBinding.bind. The first missing ID ends the walk with
 * a NullPointerException naming it, so a constructed instance has every field non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.XButton;
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingPelveRixWrapperView;
import com.philips.ohc.sonicpro.R;

public final class PreBrushBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final XButton addFocusArea;

  /**
   * Same object as rootView: bind assigns the root itself here instead of looking up a child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final XButton editStartingPoint;

  /**
   * Holds the nested binding over the view with ID hcBottomSheet, not the raw view.
   */
  @NonNull
  public final BottomSheetBinding hcBottomSheet;

  @NonNull
  public final FrameLayout preBrushCancel;

  @NonNull
  public final Label preBrushConnectionDesc;

  @NonNull
  public final LiveBrushingPelveRixWrapperView preBrushPelveRixView;

  @NonNull
  public final ImageView preBrushNurturing;

  @NonNull
  public final Label preBrushTitle;

  private PreBrushBinding(@NonNull CoordinatorLayout rootView, @NonNull XButton addFocusArea,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull XButton editStartingPoint,
      @NonNull BottomSheetBinding hcBottomSheet, @NonNull FrameLayout preBrushCancel,
      @NonNull Label preBrushConnectionDesc,
      @NonNull LiveBrushingPelveRixWrapperView preBrushPelveRixView,
      @NonNull ImageView preBrushNurturing, @NonNull Label preBrushTitle) {
    this.rootView = rootView;
    this.addFocusArea = addFocusArea;
    this.coordinatorLayout = coordinatorLayout;
    this.editStartingPoint = editStartingPoint;
    this.hcBottomSheet = hcBottomSheet;
    this.preBrushCancel = preBrushCancel;
    this.preBrushConnectionDesc = preBrushConnectionDesc;
    this.preBrushPelveRixView = preBrushPelveRixView;
    this.preBrushNurturing = preBrushNurturing;
    this.preBrushTitle = preBrushTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreBrushBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_focus_area;
      XButton addFocusArea = ViewBindings.findChildViewById(rootView, id);
      if (addFocusArea == null) {
        break missingId;
      }

      // This cast runs only after add_focus_area is found, so a missing add_focus_area is reported
      // before a wrong root type would raise ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.edit_starting_point;
      XButton editStartingPoint = ViewBindings.findChildViewById(rootView, id);
      if (editStartingPoint == null) {
        break missingId;
      }

      id = R.id.hcBottomSheet;
      View hcBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (hcBottomSheet == null) {
        break missingId;
      }
      // Built as soon as its view is found, before the remaining lookups; if a later ID is
      // missing, this nested binding is dropped along with the thrown exception.
      BottomSheetBinding binding_hcBottomSheet = BottomSheetBinding.bind(hcBottomSheet);

      id = R.id.pre_brush_cancel;
      FrameLayout preBrushCancel = ViewBindings.findChildViewById(rootView, id);
      if (preBrushCancel == null) {
        break missingId;
      }

      id = R.id.pre_brush_connection_desc;
      Label preBrushConnectionDesc = ViewBindings.findChildViewById(rootView, id);
      if (preBrushConnectionDesc == null) {
        break missingId;
      }

      id = R.id.pre_brush_pelveRixView;
      LiveBrushingPelveRixWrapperView preBrushPelveRixView = ViewBindings.findChildViewById(rootView, id);
      if (preBrushPelveRixView == null) {
        break missingId;
      }

      id = R.id.pre_brush_nurturing;
      ImageView preBrushNurturing = ViewBindings.findChildViewById(rootView, id);
      if (preBrushNurturing == null) {
        break missingId;
      }

      id = R.id.pre_brush_title;
      Label preBrushTitle = ViewBindings.findChildViewById(rootView, id);
      if (preBrushTitle == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as coordinatorLayout.
      return new PreBrushBinding((CoordinatorLayout) rootView, addFocusArea, coordinatorLayout,
          editStartingPoint, binding_hcBottomSheet, preBrushCancel, preBrushConnectionDesc,
          preBrushPelveRixView, preBrushNurturing, preBrushTitle);
    }
    // Reached only through a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
