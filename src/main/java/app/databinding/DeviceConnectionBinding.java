/*
 * Binds the connection-status layout, rooted at a RelativeLayout, to typed references for its text
 * views, device image, location layout and nested toolbar. bind resolves nineteen children by id
 * one after another and stops at the first absent one with a NullPointerException naming it. Once
 * all are found, it wraps the toolbar view in its own ToolbarBinding and hands every reference to
 * the private constructor in one call. Each field is final and set once, and container is the root
 * itself rather than a looked-up child.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class DeviceConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is not looked up by id: bind fills it with the root view itself, so it and
   * getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView bleCustomerSupport;

  @NonNull
  public final TextView bluetoothDesc;

  @NonNull
  public final TextView bluetoothStatus;

  @NonNull
  public final TextView bluetoothTitle;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final TextView enableBleConnection;

  @NonNull
  public final TextView enableLocationConnection;

  @NonNull
  public final TextView handleBatteryDesc;

  @NonNull
  public final TextView handleBatteryLifeTitle;

  @NonNull
  public final TextView handleConnectionStatus;

  @NonNull
  public final TextView handleConnectionStatusDescOne;

  @NonNull
  public final TextView handleConnectionStatusDescTwo;

  @NonNull
  public final TextView handleStatus;

  @NonNull
  public final TextView handleStatusTitle;

  @NonNull
  public final LinearLayout locationAccessLayout;

  @NonNull
  public final TextView locationDesc;

  @NonNull
  public final TextView locationStatus;

  @NonNull
  public final TextView locationTitle;

  /**
   * Holds the nested ToolbarBinding, not the toolbar view, so the toolbar's inner views are
   * reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Arguments are matched by position only, and most share the TextView type. Swapping two of them
   * in the call still compiles but binds each field to the wrong view, so the call in bind must
   * keep this parameter order.
   */
  private DeviceConnectionBinding(@NonNull final RelativeLayout rootView,
      @NonNull final RelativeLayout container, @NonNull final TextView bleCustomerSupport,
      @NonNull final TextView bluetoothDesc, @NonNull final TextView bluetoothStatus,
      @NonNull final TextView bluetoothTitle, @NonNull final ImageView deviceImageView,
      @NonNull final TextView enableBleConnection,
      @NonNull final TextView enableLocationConnection, @NonNull final TextView handleBatteryDesc,
      @NonNull final TextView handleBatteryLifeTitle,
      @NonNull final TextView handleConnectionStatus,
      @NonNull final TextView handleConnectionStatusDescOne,
      @NonNull final TextView handleConnectionStatusDescTwo, @NonNull final TextView handleStatus,
      @NonNull final TextView handleStatusTitle,
      @NonNull final LinearLayout locationAccessLayout, @NonNull final TextView locationDesc,
      @NonNull final TextView locationStatus, @NonNull final TextView locationTitle,
      @NonNull final ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.bleCustomerSupport = bleCustomerSupport;
    this.bluetoothDesc = bluetoothDesc;
    this.bluetoothStatus = bluetoothStatus;
    this.bluetoothTitle = bluetoothTitle;
    this.deviceImageView = deviceImageView;
    this.enableBleConnection = enableBleConnection;
    this.enableLocationConnection = enableLocationConnection;
    this.handleBatteryDesc = handleBatteryDesc;
    this.handleBatteryLifeTitle = handleBatteryLifeTitle;
    this.handleConnectionStatus = handleConnectionStatus;
    this.handleConnectionStatusDescOne = handleConnectionStatusDescOne;
    this.handleConnectionStatusDescTwo = handleConnectionStatusDescTwo;
    this.handleStatus = handleStatus;
    this.handleStatusTitle = handleStatusTitle;
    this.locationAccessLayout = locationAccessLayout;
    this.locationDesc = locationDesc;
    this.locationStatus = locationStatus;
    this.locationTitle = locationTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceConnectionBinding bind(@NonNull final View rootView) {
    // id holds the view looked up last; it is named in the exception when that view is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails here with
      // ClassCastException ahead of any missing-view check.
      final RelativeLayout container = (RelativeLayout) rootView;

      // Lookups run in this order, which decides which id the exception names when several views
      // are absent: only the first missing one is reported.
      id = R.id.ble_customer_support;
      final TextView bleCustomerSupport = ViewBindings.findChildViewById(rootView, id);
      if (bleCustomerSupport == null) {
        break missingId;
      }

      id = R.id.bluetooth_desc;
      final TextView bluetoothDesc = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDesc == null) {
        break missingId;
      }

      id = R.id.bluetooth_status;
      final TextView bluetoothStatus = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothStatus == null) {
        break missingId;
      }

      id = R.id.bluetooth_title;
      final TextView bluetoothTitle = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothTitle == null) {
        break missingId;
      }

      id = R.id.device_imageView;
      final ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.enable_ble_connection;
      final TextView enableBleConnection = ViewBindings.findChildViewById(rootView, id);
      if (enableBleConnection == null) {
        break missingId;
      }

      id = R.id.enable_location_connection;
      final TextView enableLocationConnection = ViewBindings.findChildViewById(rootView, id);
      if (enableLocationConnection == null) {
        break missingId;
      }

      id = R.id.handle_battery_desc;
      final TextView handleBatteryDesc = ViewBindings.findChildViewById(rootView, id);
      if (handleBatteryDesc == null) {
        break missingId;
      }

      id = R.id.handle_batteryLife_title;
      final TextView handleBatteryLifeTitle = ViewBindings.findChildViewById(rootView, id);
      if (handleBatteryLifeTitle == null) {
        break missingId;
      }

      id = R.id.handle_connection_status;
      final TextView handleConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (handleConnectionStatus == null) {
        break missingId;
      }

      id = R.id.handle_connection_status_desc_one;
      final TextView handleConnectionStatusDescOne = ViewBindings.findChildViewById(rootView, id);
      if (handleConnectionStatusDescOne == null) {
        break missingId;
      }

      id = R.id.handle_connection_status_desc_two;
      final TextView handleConnectionStatusDescTwo = ViewBindings.findChildViewById(rootView, id);
      if (handleConnectionStatusDescTwo == null) {
        break missingId;
      }

      id = R.id.handle_Status;
      final TextView handleStatus = ViewBindings.findChildViewById(rootView, id);
      if (handleStatus == null) {
        break missingId;
      }

      id = R.id.handle_Status_title;
      final TextView handleStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (handleStatusTitle == null) {
        break missingId;
      }

      id = R.id.location_access_layout;
      final LinearLayout locationAccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationAccessLayout == null) {
        break missingId;
      }

      id = R.id.location_desc;
      final TextView locationDesc = ViewBindings.findChildViewById(rootView, id);
      if (locationDesc == null) {
        break missingId;
      }

      id = R.id.location_status;
      final TextView locationStatus = ViewBindings.findChildViewById(rootView, id);
      if (locationStatus == null) {
        break missingId;
      }

      id = R.id.location_title;
      final TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because only the nested binding is kept;
      // ToolbarBinding.bind resolves its inner views from it.
      id = R.id.toolbar;
      final View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      final ToolbarBinding binding__toolbar = ToolbarBinding.bind(toolbar);

      // rootView and container both receive the same root view, cast to RelativeLayout once at the
      // top and again here.
      return new DeviceConnectionBinding((RelativeLayout) rootView, container, bleCustomerSupport, bluetoothDesc, bluetoothStatus, bluetoothTitle, deviceImageView, enableBleConnection, enableLocationConnection, handleBatteryDesc, handleBatteryLifeTitle, handleConnectionStatus, handleConnectionStatusDescOne, handleConnectionStatusDescTwo, handleStatus, handleStatusTitle, locationAccessLayout, locationDesc, locationStatus, locationTitle, binding__toolbar);
    }
    // Reached only by a break above. getResourceName turns the numeric id into its
    // package:type/entry name for the message, for example naming location_title if that is the
    // first child not found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
