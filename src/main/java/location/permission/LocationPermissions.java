package location.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import app.elvivik.support.DeviceFeatureUtils;
import androidx.core.content.ContextCompat;

import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

/**
 * Location Permissions Checker
 * <p>
 * Helper methods for checking location permissions for background and foreground.
 */

public class LocationPermissions {

    /**
     * Returns the permission check result for fine location
     *
     * @param context Application context to be supplied for accessing permission
     * @return Permission
     */
    public static int checkFineLocationGranted(Context context) {
        // Compare the result against PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
    }
    
    /**
     * Returns the current location permission level (background, foreground or denied)
     *
     * @param context Application context to be supplied for accessing permission
     * @return Permission
     */
    public static LocationPermissionResult checkLocationPermission(Context context) {
        // Background is checked first, so a background grant reports ALLOW_ALWAYS without looking
        // at fine location.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            return LocationPermissionResult.ALLOW_ALWAYS;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            return LocationPermissionResult.ALLOW_WHILE_USING_APP;
        }
        return LocationPermissionResult.DENY;
    }

    /**
     * Update and save location permission preferences
     */
    public static LocationPermissionResult updateLocationPreferences(Context context) {
        LocationPermissionResult locationPermission = checkLocationPermission(context);
        switch (locationPermission) {
            case ALLOW_ALWAYS:
                // Stored values: 0 means granted, -1 means denied.
                SharedPreferencesHelper.getInstance(context).permissionsPreference.setLocationPermissionsBg(0);
                //no break since if ALLOW_ALWAYS then it always allow while using the app
            case ALLOW_WHILE_USING_APP:
                // Reached for both grant levels; with only foreground granted, the stored
                // background value is set to denied.
                if (locationPermission == LocationPermissionResult.ALLOW_WHILE_USING_APP) {
                    SharedPreferencesHelper.getInstance(context).permissionsPreference.setLocationPermissionsBg(-1);
                }
                SharedPreferencesHelper.getInstance(context).permissionsPreference.setLocationPermissionsFg(0);
                break;
            case DENY:
                SharedPreferencesHelper.getInstance(context).permissionsPreference.setLocationPermissionsFg(-1);
                SharedPreferencesHelper.getInstance(context).permissionsPreference.setLocationPermissionsBg(-1);
                break;
        }
        return locationPermission;
    }

    /**
     * Checks the permission state; once a device is present and onboarding is complete,
     * the launch consent flag must be set as well.
     *
     * @param context
     */
    public static boolean shouldHandleLocationConsent(Context context) {
        // With a device present and onboarding complete, the launch consent flag must be set as
        // well as Bluetooth being granted; otherwise Bluetooth alone decides.
        if (UtilityAppContext.getInstance().getDevice() != null && DeviceFeatureUtils.isOnboardingComplete(context)) {
            return SharedPreferencesHelper.getInstance(context).consentPreference.getFlagLaunchHandleConsent() && BluetoothPermissionChecker.INSTANCE.isGranted(context);
        }
        return BluetoothPermissionChecker.INSTANCE.isGranted(context);
    }

    public static boolean hasDevice() {
        return UtilityAppContext.getInstance().getDevice() != null;
    }

    public static boolean isLocationServiceEnabled(Context context) {
        // A null context or a missing LocationManager gives false; either GPS or network being
        // enabled gives true.
        return context != null && isAnyProviderEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static boolean isAnyProviderEnabled(LocationManager manager) {
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
