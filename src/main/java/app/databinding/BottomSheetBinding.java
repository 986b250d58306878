/*
 * Declares the typed view fields of the layout R.layout.hc_bottom_sheet on top of ViewDataBinding.
 * Its constructor takes the views in a fixed order from a subclass. The two static factories
 * resolve the binding through ViewDataBinding.bind, and the cast expects an object of this type.
 * bind() only fills in the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public abstract class BottomSheetBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageButton btnArrowExpand;

  @NonNull
  public final Label btnDone;

  @NonNull
  public final ConstraintLayout collapseContainer;

  @NonNull
  public final Label headerText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView imgBatteryStatus;

  @NonNull
  public final ImageView imgConnectionStatus;

  @NonNull
  public final LinearLayout titleCl;

  @NonNull
  public final Label tvBatteryLevel;

  @NonNull
  public final Label tvConnectionStatus;

  /**
   * The parameter names do not match the fields: header is stored in headerLayout, content in
   * collapseContainer, and headerTxt in headerText. A subclass must pass the views in this exact
   * order, with titleCl first.
   */
  protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout titleCl, AppCompatImageButton btnArrowExpand, Label btnDone,
      ConstraintLayout content, Label headerTxt, ConstraintLayout header,
      ImageView imgBatteryStatus, ImageView imgConnectionStatus, Label tvBatteryLevel,
      Label tvConnectionStatus) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleCl = titleCl;
    this.btnArrowExpand = btnArrowExpand;
    this.btnDone = btnDone;
    this.headerLayout = header;
    this.collapseContainer = content;
    this.headerText = headerTxt;
    this.imgBatteryStatus = imgBatteryStatus;
    this.imgConnectionStatus = imgConnectionStatus;
    this.tvBatteryLevel = tvBatteryLevel;
    this.tvConnectionStatus = tvConnectionStatus;
  }

  @Deprecated
  @Nullable
  public static BottomSheetBinding bindWithComponent(@NonNull View view,
      @NonNull Object component) {
    // The result is nullable and is cast without a check, so a view that was not inflated from
    // hc_bottom_sheet gives null or a ClassCastException.
    return (BottomSheetBinding)ViewDataBinding.bind(component, view, R.layout.hc_bottom_sheet);
  }

  @Nullable
  public static BottomSheetBinding bind(@NonNull View view) {
    // Uses the app-wide default component, so callers need not supply one.
    return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
