/*
 * Works out whether the connected device's firmware is older than the firmware file bundled in the
 * app's assets, and drives an OS notification that repeats daily about it. Firmware info comes
 * from listing the device model's asset folder, taking the version from a ".upg" file name after
 * "_v", and comparing up to three dotted parts numerically against the device version (the text
 * before its first space). Notification state is kept in shared preferences: a displayed flag, a
 * shown count, a don't-remind flag and an update-required flag. showRepeatingFirmwareNotification
 * sets the displayed flag and clearFirmwareNotification resets it and cancels both notifications.
 * Mandatory-update and low-battery checks are also provided.
 */
package app.elvivik.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.philips.cdp.ohc.handlefeature.FeatureProvider;
import com.philips.cdp.ohc.tuscany.local_notifications.Notify;
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel$Type;
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareInfo;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import handle.models.HandleAssetFactory;

public class FirmwareUpgradeNotifier {

    public static void showNotificationOnAppUpgrade(Context context) {
        // Leaving early when a repeating alarm already exists keeps a second daily schedule from
        // being stacked on top of it.
        if (Notify.isRepeatingNotificationExist(context, NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE)) {
            TuscanyLog.v("OSNotification", "Notification already trigered..");
            return;
        }

        Device device = AppCacheHelper.getCacheFor(context).getDevice();
        if(device!=null) {
            String oldVersion = "";
            try {
                // Turns "3.2.2 3008164" into "3.2.2". A version made only of spaces splits into an
                // empty array, so the catch leaves oldVersion as "".
                oldVersion = device.getVersion().split(" ")[0];
            } catch (ArrayIndexOutOfBoundsException ex) {
                TuscanyLog.e("FirmwareUpgrade", "" + ex.getMessage());
            }
            // This calls getFirmwareInfoForDevice directly, so the bundled file is scanned even
            // when the firmware config has updates disabled.
            FirmwareInfo firmwareInfo = getFirmwareInfoForDevice(context);

            if(firmwareInfo.availableUpdateVersionNumber!=null) {
                TuscanyLog.v("OSNotification", "App upgrade firmware old Version" + oldVersion);
                TuscanyLog.v("OSNotification", "App upgrade firmware new Version" + firmwareInfo.availableUpdateVersionNumber);
                List<String> oldDevice = new ArrayList<>();
                List<String> newDevice = new ArrayList<>();
                parseVersionParts(oldDevice, oldVersion);
                parseVersionParts(newDevice, firmwareInfo.availableUpdateVersionNumber);
                // When the bundled file is newer, the update-required flag is set and don't-remind
                // is cleared. This happens even if the notification was already displayed.
                if (isNewerVersion(oldDevice, newDevice)) {
                    SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
                    sharedPreferencesHelper.firmwarePreference.setFirmwareUpdateRequired(true);
                    sharedPreferencesHelper.firmwarePreference.setFirmwareDontRemindAction(false);
                    // The notification is scheduled once per cycle, until
                    // clearFirmwareNotification resets the flag. The count is reset so
                    // showCustomFirmwareNotification starts again with two shows.
                    if (!sharedPreferencesHelper.firmwarePreference.getFirmwareUpgradeNotificationDisplayed()) {
                        TuscanyLog.d("UIModule", "show firmware Upgrade Notification on app upgrade");
                        sharedPreferencesHelper.firmwarePreference.setFirmwareUpgradeNotificationCount(0);
                        TuscanyLog.i("OSNotification", "checkForFirmWareUpgradeOnAppUPdate():");
                        showRepeatingFirmwareNotification(context);
                    }
                }
            }
        }
    }

    /**
     * Resetting the displayed flag lets a later call schedule again. Both the visible notification
     * and the repeating alarm are cancelled.
     */
    public static void clearFirmwareNotification(Context context){
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        TuscanyLog.i("OSNotification", "clearFirmWareNotification");
        sharedPreferencesHelper.firmwarePreference.setFirmwareUpgradeNotificationDisplayed(false);
        NotifyChannel$Type typeOsNotificationFirmwareUpgrade = NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE;
        Notify.cancelNotification(context, typeOsNotificationFirmwareUpgrade);
        Notify.cancelRepeatingNotification(context, typeOsNotificationFirmwareUpgrade);
    }

    /**
     * Compares major, then minor, then patch, each parsed to int, where non-numeric parts count as
     * 0. Both lists need at least three entries, which parseVersionParts provides. For example,
     * old [3,2,2] and new [3,3,0] give true because the majors match and 2 < 3. Old [3,2,2] and
     * new [3,1,9] give false.
     */
    public static boolean isNewerVersion(List<String> oldDevice, List<String> newDevice) {
        boolean isNewerVersion = false;
        // A null old list (no device) or an empty major (unknown device version) never counts as
        // an update.
        if (oldDevice != null && newDevice != null && !oldDevice.get(0).isEmpty()) {
            if (parseVersionInt(oldDevice.get(0)) < parseVersionInt(newDevice.get(0))) {
                isNewerVersion = true;
            } else if ((parseVersionInt(oldDevice.get(1)) < parseVersionInt(newDevice.get(1))) && parseVersionInt(oldDevice.get(0)) == parseVersionInt(newDevice.get(0))) {
                isNewerVersion = true;
            } else if ((parseVersionInt(oldDevice.get(2)) < parseVersionInt(newDevice.get(2))) && parseVersionInt(oldDevice.get(1)) == parseVersionInt(newDevice.get(1))
                    && parseVersionInt(oldDevice.get(0)) == parseVersionInt(newDevice.get(0))) {
                isNewerVersion = true;
            }
        }
        return isNewerVersion;
    }

    /**
     * Method is used to compare firmware version Format FW:3.2.2 3008164 and FW:3.2.2.zyx
     *
     * @param FW1 FW version 1
     * @param FW2 FW Version 2
     * @return int value
     */
    public static int compareVersions(String FW1, String FW2) {
        // Only the dotted part before the first space is compared. Integer.compareTo gives -1, 0
        // or 1. For example, "3.2.2 3008164" against "3.2.10" gives -1 at the third part, since 2
        // < 10. A non-numeric part such as "zyx" counts as 0 on either side.
        OfflineDataLogger.log("Firmware", "compareVersions FW:" + FW1 + " and " + FW2);
        TuscanyLog.i("FirmwareUpgrade", "compareVersions : " + FW1 + " and " + FW2);
        String[] parts1 = FW1.split(" ");
        String[] parts2 = FW2.split(" ");
        String[] vals1 = new String[0];
        String[] vals2 = new String[0];
        // String.split drops trailing empty strings, so a string made only of spaces yields an
        // empty array. The length check covers that case.
        if(parts1.length > 0) {
            vals1 = parts1[0].split("\\.");
        }
        if(parts2.length > 0) {
            vals2 = parts2[0].split("\\.");
        }
        int length = Math.min(vals1.length, vals2.length);
        // iterate over the parts
        for (int i = 0; i < length; i++) {
            Integer v1 = 0;
            try {
                v1 = Integer.valueOf(vals1[i]);
            } catch (NumberFormatException e) {
                TuscanyLog.e("FirmwareUpgrade", "comp1:" + e.getMessage());
            }
            int comp = v1.compareTo(parseVersionInt(vals2[i]));
            if (comp != 0) {
                return comp;
            }
        }
        // The ones so far are equal. the longer wins.
        return Integer.compare(vals1.length, vals2.length);
    }

    public static FirmwareInfo getFirmwareInfo(Context context) {
        // With updates disabled in the config, a freshly constructed FirmwareInfo is returned and
        // no assets are scanned.
        if (!AppCacheHelper.getAppModule(context).getFirmwareConfig().isFirmwareUpdateEnabled()) {
            return new FirmwareInfo();
        }
        return getFirmwareInfoForDevice(context);
    }

    public static FirmwareInfo getFirmwareInfoForDevice(Context context){
        Device device = AppCacheHelper.getCacheFor(context).getDevice();
        FirmwareInfo firmwareInfo = new FirmwareInfo();

        if(device != null) {
            String modelNumber = device.getModelNumber();
        /*
        Loading firmware details from assets folder
         */
            modelNumber = HandleAssetFactory.INSTANCE.createHandleForModel(modelNumber).getFirmwarePath();
            // modelNumber now holds the asset folder path from the handle factory, not the model
            // number.
            firmwareInfo = loadFirmwareInfo(context, modelNumber, device);
            return firmwareInfo;
        }
        return firmwareInfo;
    }

    /**
     * The first file in the folder whose name ends in ".upg", in any case, supplies both the asset
     * path and the offered version. isUpdateAvailable is false when there is no such file, and
     * otherwise comes from isNewerVersion.
     */
    private static FirmwareInfo loadFirmwareInfo(Context context, String brushName, Device device){
        FirmwareInfo firmwareInfo = new FirmwareInfo();
        List<String> oldVersion = new ArrayList<>();
        List<String> newVersion = new ArrayList<>();

        AssetManager assetManager = context.getAssets();
        String[] files=null;
        try {
            files = assetManager.list(brushName);
        } catch (IOException e) {
            TuscanyLog.printStackTrace(e);
        }

        for(String file : files){
            if(file.toLowerCase(Locale.getDefault()).endsWith(".upg")){
                firmwareInfo.updateFirmwareVersionFileName = brushName+"/"+file;
                TuscanyLog.i("FirmwareUpgrade", file);
                // "handle_v3.4.1.upg" splits into "handle" and "3.4.1.upg", and the next line
                // strips the extension, leaving "3.4.1". Only the text between the first and
                // second "_v" is kept.
                String[] split = file.split("_v");
                firmwareInfo.availableUpdateVersionNumber = split[1];
                firmwareInfo.availableUpdateVersionNumber = firmwareInfo.availableUpdateVersionNumber.replaceAll("(?i)\\.upg", "");
                break;
            }
        }

        // Without a .upg file the other version fields stay unset.
        if(firmwareInfo.availableUpdateVersionNumber==null){
            firmwareInfo.isUpdateAvailable = false;
            return firmwareInfo;
        }

        if (device != null) {
            firmwareInfo.oldFirmwareVersionNumber = "";
            try {
                firmwareInfo.oldFirmwareVersionNumber = device.getVersion().split(" ")[0];
            } catch(IndexOutOfBoundsException ex){
                TuscanyLog.e("FirmwareUpgrade", "" + ex.getMessage());
            }
            oldVersion = parseVersionParts(oldVersion, firmwareInfo.oldFirmwareVersionNumber);
        }else{
            // A null old list makes isNewerVersion report no update.
            oldVersion=null;
        }
        newVersion = parseVersionParts(newVersion, firmwareInfo.availableUpdateVersionNumber);

        TuscanyLog.i("FirmwareUpgrade", "fileName:"+firmwareInfo.updateFirmwareVersionFileName);
        TuscanyLog.i("FirmwareUpgrade", "oldVersion:"+oldVersion+"\nNewVersion"+newVersion);
        firmwareInfo.isUpdateAvailable = isNewerVersion (oldVersion, newVersion);
        TuscanyLog.i("FirmwareUpgrade", "updateAvailable:"+firmwareInfo.isUpdateAvailable);
        return firmwareInfo;
    }

    public static List<String> parseVersionParts(List<String> oldVersion, String availableUpdateVersion) {
        String[] availableSplit = availableUpdateVersion.split("\\.");
        oldVersion.add(availableSplit.length>0?availableSplit[0]:"0");
        oldVersion.add(availableSplit.length > 1 ? availableSplit[1] : "0");
        oldVersion.add(availableSplit.length > 2 ? availableSplit[2] : "0");
        return oldVersion;
    }

    public static boolean isBatteryLevelLow(int batteryLevel) {
        TuscanyLog.i("FirmwareUpgrade", "BatteryLevel:"+batteryLevel);
        TuscanyLog.i("MANDATORY_FIRMWARE_UPDATE", "BatteryLevel:"+batteryLevel);
        boolean isLowLevel = false;
        if (UtilityAppContext.getAppCache().getDevice() != null) {
            // The level counts as low when it is at or below the onboarded handle feature's
            // threshold. Without a device in the app cache the result stays false.
            isLowLevel = batteryLevel <= FeatureProvider.getInstance().getOnBoardedHandleFeature().lowBatteryLevel();
        }
        return isLowLevel;
    }

    public static boolean isFirmwareBelowFixedVersion(int deviceName, String oldFirmwareVersion){
        if(TextUtils.isEmpty(oldFirmwareVersion)){
            return false;
        }
        int fixedProdFirmVersion = 0;
        // Only device codes 8 and 16 get a threshold. Any other code keeps 0, so a non-negative
        // parsed version is never below it.
        if(deviceName == 8){
            fixedProdFirmVersion = 153;
        } else if(deviceName == 16){
            fixedProdFirmVersion = 163;
            }
            // The dots are removed and the digits read as one integer: "1.5.2" becomes 152, which
            // is below 153 for code 8. "1.10.0" becomes 1100. An unparseable version becomes 0.
            int oldFirmwareInt = parseVersionInt(oldFirmwareVersion.replace(".", ""));
            TuscanyLog.d("ERROR22_FIRMWARE_UPDATE", "oldFirmwareInt = " + oldFirmwareInt);
            TuscanyLog.d("ERROR22_FIRMWARE_UPDATE", "fixedFirmwareInt = " + fixedProdFirmVersion);
            return oldFirmwareInt < fixedProdFirmVersion;
    }

    /**
     * Uses the same dot-stripped comparison against the onboarded handle's mandatory firmware. For
     * example, device "1.6.0 123" gives 160 and mandatory "1.6.3" gives 163, so the result is
     * true. It returns false with no cache, no device or no mandatory version.
     */
    public static boolean isMandatoryFirmwareUpdateRequired() {
        ApplicationCache cache= AppCacheHelper.getCache();
        if(cache==null){
            return false;
        }

        Device device = cache.getDevice();
        if (device == null) {
            return false;
        }
        String oldFirmwareVersion = "";
        try {
            oldFirmwareVersion = device.getVersion().split(" ")[0];
        } catch (IndexOutOfBoundsException ex) {
            TuscanyLog.e("FirmwareUpgrade", "" + ex.getMessage());
        }

        // An unknown device version parses to 0, which falls below any positive mandatory value.
        int oldFirmwareInt = parseVersionInt(oldFirmwareVersion.replace(".", ""));
        String mandatoryFirmware = FeatureProvider.getInstance().getOnBoardedHandleFeature().getMandatoryFirmware();
        if (TextUtils.isEmpty(mandatoryFirmware)) {
            return false;
        }
        int fixedFirmwareInt = parseVersionInt(mandatoryFirmware.replace(".", ""));
        TuscanyLog.i("MANDATORY_FIRMWARE_UPDATE", "oldFirmwareInt = " + oldFirmwareInt);
        TuscanyLog.i("MANDATORY_FIRMWARE_UPDATE", "mandatoryFirmwareInt = " + fixedFirmwareInt);
        return oldFirmwareInt < fixedFirmwareInt;
    }

    public static boolean isFirmwareUpdateRequired(Context context) {
        // Reads the firmware config flag only. The device version is not checked.
        return AppCacheHelper.getAppModule(context).getFirmwareConfig().isFirmwareUpdateMandatory();
    }

    /**
     * Non-numeric input, including an empty string, gives 0 instead of throwing, and the failure
     * is logged.
     */
    private static int parseVersionInt(String versionInt) {
        int value = 0;
        try {
            value = Integer.parseInt(versionInt);
        } catch (NumberFormatException e) {
            TuscanyLog.e("FirmwareUpgrade", "parseIntCaching value:" + versionInt + " error:" + e.getMessage());
        }
        return value;
    }

    private static void showRepeatingFirmwareNotification(Context context){
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        TuscanyLog.i("OSNotification", "ShowFirmWareReoccurringNotification():" + sharedPreferencesHelper.firmwarePreference.getFirmwareUpgradeNotificationCount());
        TuscanyLog.d("UIModule", "show firmware Upgrade Notification triggered");
        /** Repeat the notification once a day */
        Notify.setRepeatingNotification(context, NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE, TimeUtils.getNextNotificationTime(), 86400000L);
        sharedPreferencesHelper.firmwarePreference.setFirmwareUpgradeNotificationDisplayed(true);
    }

    /**
     * Honours the config's enabled flag through getFirmwareInfo. When there is no update,
     * notification state is cleared so a later update can alert again.
     */
    public static void showFirmwareUpgradeNotification2(Context context) {
        if (Notify.isRepeatingNotificationExist(context, NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE)) {
            TuscanyLog.v("OSNotification", "OS Notification already triggered..");
            return;
        }

        TuscanyLog.d("UIModule", "show firmware Upgrade Notification");
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        FirmwareInfo firmwareInfo = getFirmwareInfo(context);
        if(!firmwareInfo.isUpdateAvailable){
            clearFirmwareNotification(context);
            TuscanyLog.d("UIModule", "show firmware Upgrade Notification >>  cancelled");
            return;
        }

        String oldVersion = "";
        try {
            oldVersion = AppCacheHelper.getCacheFor(context).getDevice().getVersion().split(" ")[0];
        } catch(IndexOutOfBoundsException ex){
            TuscanyLog.e("FirmwareUpgrade", "" + ex.getMessage());
        }

        // The version check is plain string equality, not numeric, so "3.2" and "3.2.0" count as
        // different. The update-required flag set by showNotificationOnAppUpgrade blocks
        // scheduling here.
        if (!sharedPreferencesHelper.firmwarePreference.getFirmwareUpgradeNotificationDisplayed()
                && !firmwareInfo.availableUpdateVersionNumber.equals(oldVersion)
                && !sharedPreferencesHelper.firmwarePreference.getFirmwareDontRemindAction()
                && !sharedPreferencesHelper.firmwarePreference.isFirmwareUpdateRequired()) {
            TuscanyLog.i("OSNotification", "showFirmwareUpgradeNotification():");
            showRepeatingFirmwareNotification(context);
        }
    }

    /**
     * Limits custom alerts to two per cycle. With a stored count of 0 the alert is shown and 1 is
     * stored. With 1 it is shown, the count reaches 2, the repeating alarm is cancelled and 0 is
     * stored. A stored count of 2 or more shows nothing.
     */
    public static void showCustomFirmwareNotification(Context context, String message) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        int notificationCount = sharedPreferencesHelper.firmwarePreference.getFirmwareUpgradeNotificationCount();
        TuscanyLog.i("OSNotification", "notificationCount:" + notificationCount);
        if (notificationCount < 2) {
            TuscanyLog.i("OSNotification", "notificationCount < 2:" + notificationCount);
            NotifyChannel$Type typeOsNotificationFirmwareUpgrade = NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE;
            Notify.showCustomOsNotification(context, typeOsNotificationFirmwareUpgrade, message);
            notificationCount++;
            /**
             *  Stop the firmware notification if shown already two times.
             */
            if (notificationCount >= 2) {
                Notify.cancelRepeatingNotification(context, typeOsNotificationFirmwareUpgrade);
                TuscanyLog.i("OSNotification", "notificationCount >= 2 :" + notificationCount);
                notificationCount = 0;
            }
            sharedPreferencesHelper.firmwarePreference.setFirmwareUpgradeNotificationCount(notificationCount);
        }
    }
}
