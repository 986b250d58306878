/*
 * Handles package-replacement broadcasts by running the post-update notification work. Two paths
 * lead to triggerUpdateNotifications: this app's own replacement broadcast, or the general
 * replacement broadcast when it is filtered to one package URI. That method shows the upgrade
 * notification, passes the update to the connected-product helper and schedules promotion
 * notifications, in that order.
 */
package com.philips.cdp.ohc.tuscany.local_notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.OnboardingNavUtils;
import app.elvivik.support.TuscanyUtils;
import app.elvivik.support.FirmwareUpgradeNotifier;

public class AppUpdateReceiver extends BroadcastReceiver {

    public void triggerUpdateNotifications(Context context) {
        TuscanyLog.v("AppUpdateReceiver", "Trigger notification");
        FirmwareUpgradeNotifier.showNotificationOnAppUpgrade(context);
        ConnectedProductHelper.handleAppUpdate(context);
        TuscanyUtils.schedulePromotionNotifications(context);
    }

    public void restoreConsentFlag(Context context) {
        if (OnboardingNavUtils.hasDevicesOnboarded(context)
                && !SharedPreferencesHelper.getInstance(context).consentPreference.getFlagLaunchHandleConsent()) {
            SharedPreferencesHelper.getInstance(context).consentPreference.setFlagLaunchHandleConsent(true);
            SharedPreferencesHelper.getInstance(context).consentPreference.setDeviceHandleConsentTime(System.currentTimeMillis());
            SharedPreferencesHelper.getInstance(context).consentPreference.setDeviceHandleConsentVersion("1.5.0");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TuscanyLog.v("AppUpdateReceiver", "onReceive");
        switch (intent.getAction()) {
            // This broadcast is sent whenever any package is replaced, so the data URI is compared
            // with one fixed package string and every other package is ignored.
            case Intent.ACTION_PACKAGE_REPLACED:
                Uri data = intent.getData();
                if (data != null && data.toString().equals("package:com.philips.ohc.sonicpro")) {
                    triggerUpdateNotifications(context);
                }
                break;
            // This broadcast is sent only when this app itself is replaced, so no package check is
            // needed before triggering.
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                TuscanyLog.v("AppUpdateReceiver", intent.getAction());
                triggerUpdateNotifications(context);
                break;
            default:
                break;
        }
    }
}
