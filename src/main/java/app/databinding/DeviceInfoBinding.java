/*
 * Binds a device-information screen rooted in a LinearLayout. bind looks up each required view by
 * id in a fixed order, wraps the title bar view in a nested ToolbarBinding, and hands all of them
 * to the private constructor, which keeps each in a final public field. A binding is returned only
 * if every lookup succeeded, so callers can read any field without null checks. The first id found
 * missing stops the lookups and is reported by name in a NullPointerException.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.XButton;
import com.philips.ohc.sonicpro.R;

public final class DeviceInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the ViewBinding contract sees the
   * LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout batteryLayout;

  @NonNull
  public final Label batteryText;

  @NonNull
  public final LinearLayout bluetoothLayout;

  @NonNull
  public final Label bluetoothText;

  @NonNull
  public final AppCompatImageView brushHeadImage;

  @NonNull
  public final LinearLayout brushHeadLayout;

  @NonNull
  public final Label brushHeadText;

  @NonNull
  public final XButton connectNewHandleButton;

  @NonNull
  public final AppCompatImageView dfuInfoImage;

  @NonNull
  public final AppCompatImageView firmwareInfoIcon;

  @NonNull
  public final Label firmwareUpdateTimeText;

  @NonNull
  public final LinearLayout firmwareLayout;

  @NonNull
  public final Label handleUpdateText;

  @NonNull
  public final AppCompatImageView connectedModelImage;

  @NonNull
  public final LinearLayout intensityLayout;

  @NonNull
  public final Label intensityText;

  @NonNull
  public final AppCompatImageView invalidChargerImage;

  @NonNull
  public final LinearLayout invalidChargerLayout;

  @NonNull
  public final LinearLayout deviceInfoContainer;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final Label modeText;

  @NonNull
  public final LinearLayout modelLayout;

  @NonNull
  public final Label modelText;

  /**
   * Holds the same object as the root, cast rather than looked up, so it is never a separate child
   * view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout registerProductLayout;

  @NonNull
  public final LinearLayout serialNumberLayout;

  @NonNull
  public final Label serialNumberText;

  /**
   * A nested binding for the included title bar rather than a view, so its own children are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding titleBar;

  @NonNull
  public final Label invalidChargerCountText;

  @NonNull
  public final Label connectedModelNameText;

  @NonNull
  public final XButton viewProductInfoButton;

  /**
   * Parameters are positional and many share a type, so a caller passing two Labels in the wrong
   * order would still compile but wire the fields to the wrong views.
   */
  private DeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout batteryLayout,
      @NonNull Label batteryText, @NonNull LinearLayout bluetoothLayout,
      @NonNull Label bluetoothText, @NonNull AppCompatImageView brushHeadImage,
      @NonNull LinearLayout brushHeadLayout, @NonNull Label brushHeadText,
      @NonNull XButton connectNewHandleButton, @NonNull AppCompatImageView dfuInfoImage,
      @NonNull AppCompatImageView firmwareInfoIcon, @NonNull Label firmwareUpdateTimeText,
      @NonNull LinearLayout firmwareLayout, @NonNull Label handleUpdateText,
      @NonNull AppCompatImageView connectedModelImage, @NonNull LinearLayout intensityLayout,
      @NonNull Label intensityText, @NonNull AppCompatImageView invalidChargerImage,
      @NonNull LinearLayout invalidChargerLayout, @NonNull LinearLayout deviceInfoContainer,
      @NonNull LinearLayout modeLayout, @NonNull Label modeText, @NonNull LinearLayout modelLayout,
      @NonNull Label modelText, @NonNull LinearLayout rootView2,
      @NonNull LinearLayout registerProductLayout, @NonNull LinearLayout serialNumberLayout,
      @NonNull Label serialNumberText, @NonNull ToolbarBinding titleBar,
      @NonNull Label invalidChargerCountText, @NonNull Label connectedModelNameText,
      @NonNull XButton viewProductInfoButton) {
    this.rootView = rootView;
    this.batteryLayout = batteryLayout;
    this.batteryText = batteryText;
    this.bluetoothLayout = bluetoothLayout;
    this.bluetoothText = bluetoothText;
    this.brushHeadImage = brushHeadImage;
    this.brushHeadLayout = brushHeadLayout;
    this.brushHeadText = brushHeadText;
    this.connectNewHandleButton = connectNewHandleButton;
    this.dfuInfoImage = dfuInfoImage;
    this.firmwareInfoIcon = firmwareInfoIcon;
    this.firmwareUpdateTimeText = firmwareUpdateTimeText;
    this.firmwareLayout = firmwareLayout;
    this.handleUpdateText = handleUpdateText;
    this.connectedModelImage = connectedModelImage;
    this.intensityLayout = intensityLayout;
    this.intensityText = intensityText;
    this.invalidChargerImage = invalidChargerImage;
    this.invalidChargerLayout = invalidChargerLayout;
    this.deviceInfoContainer = deviceInfoContainer;
    this.modeLayout = modeLayout;
    this.modeText = modeText;
    this.modelLayout = modelLayout;
    this.modelText = modelText;
    // The second copy of the root is stored under the rootLayout name.
    this.rootLayout = rootView2;
    this.registerProductLayout = registerProductLayout;
    this.serialNumberLayout = serialNumberLayout;
    this.serialNumberText = serialNumberText;
    this.titleBar = titleBar;
    this.invalidChargerCountText = invalidChargerCountText;
    this.connectedModelNameText = connectedModelNameText;
    this.viewProductInfoButton = viewProductInfoButton;
  }

  /**
   * Overrides the View-returning ViewBinding method with the narrower LinearLayout type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the id of the
    // lookup that failed.
    int id;
    // Each lookup below first assigns id and then breaks out on null, so only the first missing
    // view is reported even when several are absent.
    missingId: {
      id = R.id.battery_layout;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment; a view of the wrong class here raises ClassCastException rather than the
      // missing-view error.
      LinearLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.batteryTextView;
      Label batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.bluetooth_layout;
      LinearLayout bluetoothLayout = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLayout == null) {
        break missingId;
      }

      id = R.id.bluetoothTextView;
      Label bluetoothText = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothText == null) {
        break missingId;
      }

      // The field name and the resource id differ here, so searching layouts for the field name
      // will not find this view.
      id = R.id.elviVikInfoImage;
      AppCompatImageView brushHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (brushHeadImage == null) {
        break missingId;
      }

      id = R.id.brush_head_layout;
      LinearLayout brushHeadLayout = ViewBindings.findChildViewById(rootView, id);
      if (brushHeadLayout == null) {
        break missingId;
      }

      // As with the image above, the Label kept as brushHeadText comes from an id with a different
      // name.
      id = R.id.elviVikTextView;
      Label brushHeadText = ViewBindings.findChildViewById(rootView, id);
      if (brushHeadText == null) {
        break missingId;
      }

      // Typed as XButton, so the view under this id must be that class or the cast at assignment
      // fails.
      id = R.id.connectNewHandleButton;
      XButton connectNewHandleButton = ViewBindings.findChildViewById(rootView, id);
      if (connectNewHandleButton == null) {
        break missingId;
      }

      id = R.id.dfuInfoImageView;
      AppCompatImageView dfuInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (dfuInfoImage == null) {
        break missingId;
      }

      id = R.id.firmWareInfoIcon;
      AppCompatImageView firmwareInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (firmwareInfoIcon == null) {
        break missingId;
      }

      id = R.id.firmWareUpdateTimeText;
      Label firmwareUpdateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateTimeText == null) {
        break missingId;
      }

      id = R.id.firmware_layout;
      LinearLayout firmwareLayout = ViewBindings.findChildViewById(rootView, id);
      if (firmwareLayout == null) {
        break missingId;
      }

      id = R.id.handle_update;
      Label handleUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (handleUpdateText == null) {
        break missingId;
      }

      id = R.id.img_connectedModel;
      AppCompatImageView connectedModelImage = ViewBindings.findChildViewById(rootView, id);
      if (connectedModelImage == null) {
        break missingId;
      }

      id = R.id.intensity_layout;
      LinearLayout intensityLayout = ViewBindings.findChildViewById(rootView, id);
      if (intensityLayout == null) {
        break missingId;
      }

      id = R.id.intensityTextView;
      Label intensityText = ViewBindings.findChildViewById(rootView, id);
      if (intensityText == null) {
        break missingId;
      }

      id = R.id.invalidChargerInfoImageView;
      AppCompatImageView invalidChargerImage = ViewBindings.findChildViewById(rootView, id);
      if (invalidChargerImage == null) {
        break missingId;
      }

      id = R.id.invalidChargerLayout;
      LinearLayout invalidChargerLayout = ViewBindings.findChildViewById(rootView, id);
      if (invalidChargerLayout == null) {
        break missingId;
      }

      // Kept as deviceInfoContainer although its id is ll_device_info_container.
      id = R.id.ll_device_info_container;
      LinearLayout deviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoContainer == null) {
        break missingId;
      }

      id = R.id.mode_layout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.modeTextView;
      Label modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      id = R.id.model_layout;
      LinearLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelLayout == null) {
        break missingId;
      }

      id = R.id.modelTextView;
      Label modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so id is not reassigned, and a root that is not a
      // LinearLayout fails here with ClassCastException before the later lookups run.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.register_your_product;
      LinearLayout registerProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerProductLayout == null) {
        break missingId;
      }

      id = R.id.serial_number_layout;
      LinearLayout serialNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberLayout == null) {
        break missingId;
      }

      id = R.id.serialNumberTextView;
      Label serialNumberText = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Fetched as a plain View because the nested binding below decides how it is typed and what
      // it must contain.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Only runs once the title bar view is known to be present; the nested binding resolves its
      // own children from it.
      ToolbarBinding binding_titleBar = ToolbarBinding.bind(titleBar);

      id = R.id.tvInvalidChargerCount;
      Label invalidChargerCountText = ViewBindings.findChildViewById(rootView, id);
      if (invalidChargerCountText == null) {
        break missingId;
      }

      id = R.id.txt_connectedModel_name;
      Label connectedModelNameText = ViewBindings.findChildViewById(rootView, id);
      if (connectedModelNameText == null) {
        break missingId;
      }

      id = R.id.view_product_information;
      XButton viewProductInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProductInfoButton == null) {
        break missingId;
      }

      // The same root is passed twice, once as the root and once as rootLayout, matching the
      // constructor's parameter order.
      return new DeviceInfoBinding((LinearLayout) rootView, batteryLayout, batteryText,
          bluetoothLayout, bluetoothText, brushHeadImage, brushHeadLayout, brushHeadText,
          connectNewHandleButton, dfuInfoImage, firmwareInfoIcon, firmwareUpdateTimeText,
          firmwareLayout, handleUpdateText, connectedModelImage, intensityLayout, intensityText,
          invalidChargerImage, invalidChargerLayout, deviceInfoContainer, modeLayout, modeText,
          modelLayout, modelText, rootView2, registerProductLayout, serialNumberLayout,
          serialNumberText, binding_titleBar, invalidChargerCountText, connectedModelNameText,
          viewProductInfoButton);
    }
    // Reached only through a break, so id is the first lookup that returned null; getResourceName
    // turns it into the full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing the unchecked NullPointerException means callers of bind need no try block, but a
    // missing view crashes unless they catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
