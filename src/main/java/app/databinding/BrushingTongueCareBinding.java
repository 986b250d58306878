/*
 * Binds an inflated tongue-care brushing screen, whose root must be a RelativeLayout, to typed
 * references for its nine required child views. One of those children is an included power-button
 * layout that is wrapped by PowerButtonBinding. The static bind method looks up each child by
 * resource ID in a fixed order, stops at the first one it cannot find and throws with that ID's
 * resource name. Otherwise it passes every reference to the private constructor, so each public
 * field is non-null once an instance exists.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.dfu.ParticleCircleAnimationView;
import com.philips.ohc.sonicpro.R;

public final class BrushingTongueCareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout brushingContainer;

  @NonNull
  public final RelativeLayout brushingView;

  @NonNull
  public final Label brushtabCancel;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final Label titleTextView;

  @NonNull
  public final ParticleCircleAnimationView tongueCareAnimationView;

  @NonNull
  public final Label tongueCareLiveMsg;

  /**
   * Holds a nested binding rather than a View: bind finds the included layout under
   * R.id.turn_on_handle_layout and hands it to PowerButtonBinding.bind, which checks that layout's
   * own children.
   */
  @NonNull
  public final PowerButtonBinding turnOnHandle;

  @NonNull
  public final Label txtTongueCleanTimer;

  private BrushingTongueCareBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout brushingContainer, @NonNull RelativeLayout brushingView,
      @NonNull Label brushtabCancel, @NonNull RelativeLayout titleLayout,
      @NonNull Label titleTextView, @NonNull ParticleCircleAnimationView tongueCareAnimationView,
      @NonNull Label tongueCareLiveMsg, @NonNull PowerButtonBinding turnOnHandle,
      @NonNull Label txtTongueCleanTimer) {
    this.rootView = rootView;
    this.brushingContainer = brushingContainer;
    this.brushingView = brushingView;
    this.brushtabCancel = brushtabCancel;
    this.titleLayout = titleLayout;
    this.titleTextView = titleTextView;
    this.tongueCareAnimationView = tongueCareAnimationView;
    this.tongueCareLiveMsg = tongueCareLiveMsg;
    this.turnOnHandle = turnOnHandle;
    this.txtTongueCleanTimer = txtTongueCleanTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrushingTongueCareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the ID being
    // searched, so the code after the block can report exactly which view is absent.
    missingId: {
      id = R.id.brushing_container;
      ConstraintLayout brushingContainer = ViewBindings.findChildViewById(rootView, id);
      if (brushingContainer == null) {
        break missingId;
      }

      id = R.id.brushingView;
      RelativeLayout brushingView = ViewBindings.findChildViewById(rootView, id);
      if (brushingView == null) {
        break missingId;
      }

      id = R.id.brushtab_cancel;
      Label brushtabCancel = ViewBindings.findChildViewById(rootView, id);
      if (brushtabCancel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      Label titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tongue_care_animation_view;
      ParticleCircleAnimationView tongueCareAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (tongueCareAnimationView == null) {
        break missingId;
      }

      id = R.id.tongue_care_live_msg;
      Label tongueCareLiveMsg = ViewBindings.findChildViewById(rootView, id);
      if (tongueCareLiveMsg == null) {
        break missingId;
      }

      id = R.id.turn_on_handle_layout;
      View turnOnHandle = ViewBindings.findChildViewById(rootView, id);
      if (turnOnHandle == null) {
        break missingId;
      }
      // PowerButtonBinding.bind casts this view to RelativeLayout and throws its own
      // NullPointerException if one of its three children is missing, so such a failure surfaces
      // before txt_tongueclean_timer is checked.
      PowerButtonBinding binding_turnOnHandle = PowerButtonBinding.bind(turnOnHandle);

      id = R.id.txt_tongueclean_timer;
      Label txtTongueCleanTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTongueCleanTimer == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a RelativeLayout; another root type raises
      // ClassCastException here, only after every child lookup has succeeded.
      return new BrushingTongueCareBinding((RelativeLayout) rootView, brushingContainer,
          brushingView, brushtabCancel, titleLayout, titleTextView, tongueCareAnimationView,
          tongueCareLiveMsg, binding_turnOnHandle, txtTongueCleanTimer);
    }
    // Reached only through a break; getResourceName turns the numeric ID of the failed lookup into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
