/*
 * Holds typed references to a screen whose root is a LinearLayout: two arrow images, several
 * layout and label children, a scroll view and an included title bar. bind checks nine children by
 * id in a fixed order, wraps the title bar through ToolbarTitleBinding.bind, and passes everything
 * to the private constructor. The first absent child ends binding with a NullPointerException
 * naming its id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class FocusAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final RelativeLayout focusArea;

  @NonNull
  public final Label focusareaTitle;

  @NonNull
  public final RelativeLayout molarGuidance;

  /**
   * Found by R.id.parent among the root's descendants, so this is not the root itself, unlike
   * container.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final ScrollView scrollHolder;

  /**
   * Same object as the root: bind assigns the root view cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Label startLocationTitle;

  @NonNull
  public final ToolbarTitleBinding titleBar;

  private FocusAreaBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView arrow1, @NonNull RelativeLayout focusArea,
      @NonNull Label focusareaTitle, @NonNull RelativeLayout molarGuidance,
      @NonNull LinearLayout parent, @NonNull ScrollView scrollHolder,
      @NonNull LinearLayout container, @NonNull Label startLocationTitle,
      @NonNull ToolbarTitleBinding titleBar) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.arrow1 = arrow1;
    this.focusArea = focusArea;
    this.focusareaTitle = focusareaTitle;
    this.molarGuidance = molarGuidance;
    this.parent = parent;
    this.scrollHolder = scrollHolder;
    this.container = container;
    this.startLocationTitle = startLocationTitle;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusAreaBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow1;
      ImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.focus_area;
      RelativeLayout focusArea = ViewBindings.findChildViewById(rootView, id);
      if (focusArea == null) {
        break missingId;
      }

      id = R.id.focusarea_title;
      Label focusareaTitle = ViewBindings.findChildViewById(rootView, id);
      if (focusareaTitle == null) {
        break missingId;
      }

      id = R.id.molar_guidance;
      RelativeLayout molarGuidance = ViewBindings.findChildViewById(rootView, id);
      if (molarGuidance == null) {
        break missingId;
      }

      id = R.id.parent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.scroll_holder;
      ScrollView scrollHolder = ViewBindings.findChildViewById(rootView, id);
      if (scrollHolder == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, but only after the first seven
      // lookups succeed.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.startLocation_title;
      Label startLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (startLocationTitle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapping can throw a NullPointerException for an id inside the title bar.
      // ToolbarTitleBinding.bind also requires that view to be a ConstraintLayout.
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      return new FocusAreaBinding((LinearLayout) rootView, arrow, arrow1, focusArea,
          focusareaTitle, molarGuidance, parent, scrollHolder, container, startLocationTitle,
          binding_titleBar);
    }
    // If only the start-location label is absent, seven checks pass and id still holds
    // R.id.startLocation_title when the break lands here. The message names that entry and no
    // later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
