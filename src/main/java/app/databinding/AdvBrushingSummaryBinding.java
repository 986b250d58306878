/*
 * Holds typed references to the views of a screen whose root is a ConstraintLayout, so callers
 * reach each child through a field instead of a lookup. The static bind method is the only way to
 * build an instance. It finds eight children under the given root in a fixed order, then passes
 * them with the root to the private constructor. If any child is absent, bind throws instead of
 * returning a partial object, so every public field of a returned instance is non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.pelverix.RecycleSummaryPelveRixView;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdvBrushingSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecycleSummaryPelveRixView advPostBrushingSummaryPelveRix;

  @NonNull
  public final Label brushingResultHeading;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Label durationIndicator;

  @NonNull
  public final Label durationMinSec;

  @NonNull
  public final Label summaryMessage;

  @NonNull
  public final Label summaryTypeLabel;

  @NonNull
  public final TabLayout xianBrushingSummaryTabs;

  /**
   * Stores the references as given and checks nothing, because bind has already rejected any
   * missing view.
   */
  private AdvBrushingSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecycleSummaryPelveRixView advPostBrushingSummaryPelveRix,
      @NonNull Label brushingResultHeading, @NonNull ImageView closeButton,
      @NonNull Label durationIndicator, @NonNull Label durationMinSec,
      @NonNull Label summaryMessage, @NonNull Label summaryTypeLabel,
      @NonNull TabLayout xianBrushingSummaryTabs) {
    this.rootView = rootView;
    this.advPostBrushingSummaryPelveRix = advPostBrushingSummaryPelveRix;
    this.brushingResultHeading = brushingResultHeading;
    this.closeButton = closeButton;
    this.durationIndicator = durationIndicator;
    this.durationMinSec = durationMinSec;
    this.summaryMessage = summaryMessage;
    this.summaryTypeLabel = summaryTypeLabel;
    this.xianBrushingSummaryTabs = xianBrushingSummaryTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup sets id first, so when a break leaves the labelled block, id still holds the view
   * that was not found. For example, if the pelveRix and heading views exist but close_button does
   * not, the third check breaks out and the message names close_button. The lookups after it never
   * run.
   */
  @NonNull
  public static AdvBrushingSummaryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.adv_post_brushing_summary_pelveRix;
      RecycleSummaryPelveRixView advPostBrushingSummaryPelveRix =
          (RecycleSummaryPelveRixView) ViewBindings.findChildViewById(rootView, id);
      if (advPostBrushingSummaryPelveRix == null) {
        break missingId;
      }

      id = R.id.brushing_result_heading;
      Label brushingResultHeading = (Label) ViewBindings.findChildViewById(rootView, id);
      if (brushingResultHeading == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.duration_indicator;
      Label durationIndicator = (Label) ViewBindings.findChildViewById(rootView, id);
      if (durationIndicator == null) {
        break missingId;
      }

      id = R.id.duration_min_sec;
      Label durationMinSec = (Label) ViewBindings.findChildViewById(rootView, id);
      if (durationMinSec == null) {
        break missingId;
      }

      id = R.id.summary_message;
      Label summaryMessage = (Label) ViewBindings.findChildViewById(rootView, id);
      if (summaryMessage == null) {
        break missingId;
      }

      id = R.id.summary_type_label;
      Label summaryTypeLabel = (Label) ViewBindings.findChildViewById(rootView, id);
      if (summaryTypeLabel == null) {
        break missingId;
      }

      id = R.id.xian_brushing_summary_tabs;
      TabLayout xianBrushingSummaryTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (xianBrushingSummaryTabs == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed in is not a ConstraintLayout, a
      // failure separate from the missing-view report.
      return new AdvBrushingSummaryBinding((ConstraintLayout) rootView,
          advPostBrushingSummaryPelveRix, brushingResultHeading, closeButton, durationIndicator,
          durationMinSec, summaryMessage, summaryTypeLabel, xianBrushingSummaryTabs);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
