/*
 * Builds or binds the alert_tooth_brush_low_battery layout and keeps typed references to its
 * parts. Both inflate overloads create the view tree and then hand it to bind. bind finds five
 * children under the root, reuses the root itself as mParent, and builds the instance, throwing if
 * any child is missing. It is the only binding in this package with inflate methods, so callers
 * can build it from a LayoutInflater alone.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LowBatteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutLowBattery;

  @NonNull
  public final ImageView imgBatteryLow;

  @NonNull
  public final ImageView imgCloseLowBattery;

  /**
   * Same object as rootView, because bind assigns it from the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout mParent;

  @NonNull
  public final Label txtLowBatteryMsg;

  @NonNull
  public final View viewBackground;

  private LowBatteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutLowBattery, @NonNull ImageView imgBatteryLow,
      @NonNull ImageView imgCloseLowBattery, @NonNull ConstraintLayout mParent,
      @NonNull Label txtLowBatteryMsg, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.constraintLayoutLowBattery = constraintLayoutLowBattery;
    this.imgBatteryLow = imgBatteryLow;
    this.imgCloseLowBattery = imgCloseLowBattery;
    this.mParent = mParent;
    this.txtLowBatteryMsg = txtLowBatteryMsg;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root gets no layout params derived
   * from a parent.
   */
  @NonNull
  public static LowBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LowBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching, and the view is then added by hand only when asked. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.alert_tooth_brush_low_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowBatteryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.constraint_layout_low_battery;
      ConstraintLayout constraintLayoutLowBattery =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLowBattery == null) {
        break missingId;
      }

      id = R.id.img_battery_low;
      ImageView imgBatteryLow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryLow == null) {
        break missingId;
      }

      id = R.id.img_close_low_battery;
      ImageView imgCloseLowBattery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCloseLowBattery == null) {
        break missingId;
      }

      // The root needs no null check, so this step writes no id, and a later failed lookup still
      // reports its own id.
      ConstraintLayout mParent = (ConstraintLayout) rootView;

      id = R.id.txt_low_battery_msg;
      Label txtLowBatteryMsg = (Label) ViewBindings.findChildViewById(rootView, id);
      if (txtLowBatteryMsg == null) {
        break missingId;
      }

      id = R.id.view_background;
      // Kept as a plain View, so any view class carrying this id is accepted.
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new LowBatteryBinding((ConstraintLayout) rootView, constraintLayoutLowBattery,
          imgBatteryLow, imgCloseLowBattery, mParent, txtLowBatteryMsg, viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
