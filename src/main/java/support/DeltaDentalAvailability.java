/*
 * Answers whether the feature can be used for a given Context.
 */
package support;

import android.content.Context;

import app.elvivik.support.AppCacheHelper;
import location.permission.BluetoothPermissionChecker;

public class DeltaDentalAvailability {
    public static boolean isFeatureEnabled(Context context) {
        return AppCacheHelper.getAppModule(context).getBleConnector().isReady();
    }

    public static boolean isReady(Context context) {
        boolean isFeatureReady = isFeatureEnabled(context);
        boolean isBluetoothEnabled = BluetoothPermissionChecker.INSTANCE.isGranted(context);
        // Both must hold: a ready BLE connector and granted Bluetooth permission; if either is
        // false, isReady returns false.
        return (isBluetoothEnabled && isFeatureReady);
    }

}
