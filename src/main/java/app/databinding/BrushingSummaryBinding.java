/*
 * Binds a RelativeLayout root and six named children into final public fields. bind looks up
 * brushing_title, done_brushing, pelveRixView, status, summary_detail and title_layout in that
 * order. It stops at the first null and throws with that ID's resource name. When all are present
 * it builds the binding, with container pointing at the root itself.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.XButton;
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingPelveRixWrapperView;
import com.philips.ohc.sonicpro.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrushingSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Label brushingTitle;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final XButton doneButton;

  @NonNull
  public final LiveBrushingPelveRixWrapperView pelveRixView;

  @NonNull
  public final Label statusLabel;

  @NonNull
  public final Label summaryLabel;

  @NonNull
  public final RelativeLayout titleLayout;

  private BrushingSummaryBinding(@NonNull RelativeLayout rootView, @NonNull Label brushingTitle,
      @NonNull RelativeLayout container, @NonNull XButton doneButton,
      @NonNull LiveBrushingPelveRixWrapperView pelveRixView, @NonNull Label statusLabel,
      @NonNull Label summaryLabel, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.brushingTitle = brushingTitle;
    // container is the same object as rootView; it comes from the root cast in bind, not from an
    // ID lookup.
    this.container = container;
    this.doneButton = doneButton;
    this.pelveRixView = pelveRixView;
    this.statusLabel = statusLabel;
    this.summaryLabel = summaryLabel;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrushingSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the exception below.
    int id;
    missingId: {
      id = R.id.brushing_title;
      Label brushingTitle = ViewBindings.findChildViewById(rootView, id);
      if (brushingTitle == null) {
        break missingId;
      }

      // The root cast comes after the brushing_title lookup, so a missing brushing_title is
      // reported even when the root has the wrong class; with the title present, a
      // non-RelativeLayout root fails here with ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.done_brushing;
      // The lookup's result type is taken from this assignment, so a view under done_brushing that
      // is not an XButton or subclass throws ClassCastException here.
      XButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // pelveRixView must be a LiveBrushingPelveRixWrapperView or subclass. Another class under
      // this ID throws ClassCastException, not the missing-view exception.
      id = R.id.pelveRixView;
      LiveBrushingPelveRixWrapperView pelveRixView = ViewBindings.findChildViewById(rootView, id);
      if (pelveRixView == null) {
        break missingId;
      }

      id = R.id.status;
      Label statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.summary_detail;
      Label summaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (summaryLabel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // titleLayout is typed RelativeLayout like the root, but it is a separate child found by
      // title_layout, not the root.
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new BrushingSummaryBinding((RelativeLayout) rootView, brushingTitle, container,
          doneButton, pelveRixView, statusLabel, summaryLabel, titleLayout);
    }
    // getResourceName returns the full package:type/entry name, so the message names the resource
    // rather than the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
