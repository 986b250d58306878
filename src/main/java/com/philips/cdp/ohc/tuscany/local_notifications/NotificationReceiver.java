/*
 * Receives two kinds of broadcasts. The first kind carries an action: the firmware notification
 * buttons and boot completion. The second kind is an alarm broadcast whose extra bundle names a
 * notification type. onReceive runs handleAction on the action first and then
 * handleNotificationExtra on the same intent, so one intent can pass through both. The bundle is
 * read under the keys that Notify.build writes (message, type name and end date). An expired end
 * date cancels that type's alarm; otherwise a per-type branch posts through Notify, sometimes with
 * an analytics event.
 */
package com.philips.cdp.ohc.tuscany.local_notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.philips.cdp.ohc.tuscany.payers.PayersConfig;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import app.elvivik.support.TuscanyUtils;
import app.elvivik.support.DeviceFeatureUtils;
import app.elvivik.support.FirmwareUpgradeNotifier;

/**
 * This class will receive local notification from Android OS
 * (eg: REMIND ME LATER and DONT REMIND)
 * when user clicks any buttons. And also receives alarm broadcasts
 * when repeating notifications are required to be triggered
 */

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The sync and promotion branches check this before posting, so when the user has
     * notifications disabled they also send no analytics event.
     */
    private boolean canShowNotifications(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private void cancelRepeatingNotifications(Context context) {
        Notify.cancelRepeatingNotification(context, NotifyChannel$Type.OS_NOTIFICATION_BRUSH_HEAD_USE);
        Notify.cancelRepeatingNotification(context, NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE);
    }

    /**
     * Under the fast payer configuration every caller gets the same fixed sync string, and
     * textResId is ignored.
     */
    private String getNotificationText(Context context, int textResId) {
        if (PayersConfig.INSTANCE.isFastConfiguration()) {
            return context.getResources().getString(R.string.FAST_DONT_FORGET_SYNC);
        }
        return context.getResources().getString(textResId);
    }

    private void showAnalyticsNotification(Context context, NotifyChannel$Type notificationType,
                                           String notificationText, String analyticsTag) {
        if (canShowNotifications(context)) {
            Notify.showNotification(context, notificationType, notificationText, null);
            AnalyticsTracker.trackAction("sendData", "platformNotification", analyticsTag);
        }
    }

    /**
     * Button presses on the firmware notification arrive with the actions set in
     * Notify.setFirmwareNotificationReceiver, and both paths log an analytics event and remove the
     * notification. Boot completion re-arms the sync and DP reminder alarms, because alarms set
     * through AlarmManager do not survive a reboot.
     */
    private void handleAction(Context context, String action) {
        switch (action) {
            case "firmware_remind_me_later_action":
                TuscanyLog.v("OSNotification", "Firmware Remind me later");
                TuscanyLog.i("NotificationReceiver", "FIRMWARE_NOTIFICATION_REMIND_ME_LATER_ACTION");
                trackAndDismiss(NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE,"Firmware upgrade is required", "Remind me later");
                break;

            case "firmware_dont_remind_me_action":
                TuscanyLog.v("OSNotification", "Firmware Don't Remind me");
                FirmwareUpgradeNotifier.clearFirmwareNotification(context);
                markFirmwareDontRemind(context);
                trackAndDismiss(NotifyChannel$Type.OS_NOTIFICATION_FIRMWARE_UPGRADE,"Firmware upgrade is required", "Don’t remind me");
                break;

            case Intent.ACTION_BOOT_COMPLETED:
                scheduleSyncReminders(context);
                break;
            default:
                break;
        }
    }

    private void handleNotificationExtra(Context context, Intent intent) {
        // Boot broadcasts and button actions carry no such extra, so for them this method only
        // writes the log line in the else branch.
        if (intent != null && intent.hasExtra("com.philips.ohc.sonicpro.notification")) {
            Bundle notificationBundle = intent.getBundleExtra("com.philips.ohc.sonicpro.notification");
            if (notificationBundle == null) {
                TuscanyLog.v("OSNotification", "Null Bundle associated with intent");
                return;
            }
            try {
                String message = notificationBundle.getString("_MESSAGE_");
                // -1 is the value Notify.build stores when no end date applies; only the promotion
                // types are given a real end date.
                long expiryTime = notificationBundle.getLong("_END_DATE_", -1);
                TuscanyLog.i("NotificationReceiver", "NOTIFICATION_TYPE on NotificationReceiver: " + notificationBundle.getString(Notify.NOTIFICATION_TYPE));
                // valueOf throws on a null or unknown name, and the catch below handles that case.
                NotifyChannel$Type type = NotifyChannel$Type.valueOf(notificationBundle.getString(Notify.NOTIFICATION_TYPE));
                TuscanyLog.i("NotificationReceiver", "NOTIFICATION_TYPE NotificationReceiver after convert: " + type.name());
                // Example: a promotion scheduled at start T gets end T + 43,200,000 ms. The first
                // alarm that fires after that time cancels the repeating alarm for its type
                // instead of showing anything.
                if (expiryTime != -1 && expiryTime < System.currentTimeMillis()) {
                    Notify.cancelRepeatingNotification(context, type);
                    return;
                }
                // Notify.setRepeatingNotification stores an empty string, not null, for types
                // without a message, so those types still reach the switch; only a missing key
                // stops here.
                if (message == null) {
                    return;
                }
                switch (type) {
                    // The DP reminder ignores the stored message and uses its own resource text.
                    // It then calls setDpReminderNotification, which records the current time and
                    // re-arms the daily alarm.
                    case OS_NOTIFICATION_DP_REMINDER:
                        String text = ConnectedProductHelper.getNotificationMessage(context, R.string.DP_SET_APPOINTMENT_TOOLS);
                        Notify.showNotification(context, type, context.getString(R.string.DP_SET_APPOINTMENT_TOOLS), text);
                        Notify.setDpReminderNotification(UtilityAppContext.getAppContext());
                        break;
                    case OS_NOTIFICATION_BRUSH_HEAD_USE:
                        Notify.showNotification(context, type, message, null);
                        break;
                    case OS_NOTIFICATION_FIRMWARE_UPGRADE:
                        FirmwareUpgradeNotifier.showCustomFirmwareNotification(context, message);
                        break;
                    case OS_NOTIFICATION_7DAYS_SYNC:
                        if (canShowNotifications(context)) {
                            String notificationMessageText = ConnectedProductHelper.getNotificationMessage(context, R.string.OFF_SESSION_NOTIFICATION);
                            AnalyticsTracker.trackAction("sendData", "platformNotification", "No sync in 7 days");
                            Notify.showNotification(context, type, getNotificationText(context, R.string.OFF_SESSION_NOTIFICATION), notificationMessageText);
                        }
                        break;
                    case OS_NOTIFICATION_14DAYS_SYNC:
                        if (canShowNotifications(context)) {
                            String notificationMessageText = ConnectedProductHelper.getNotificationMessage(context, R.string.ORION_NO_SYNC_NOTIFICATION_TITLE);
                            AnalyticsTracker.trackAction("sendData", "platformNotification", "No sync in 14 days");
                            // Uses the seven-argument overload with the custom style; for this
                            // type Notify.getRemoteViews shows a header and hides the bottom row.
                            Notify.showNotification(context, type, context.getString(R.string.HMBG_PHILIPS_ZALVORIA), getNotificationText(context, R.string.ORION_NO_SYNC_NOTIFICATION_DESCRIPTION), notificationMessageText, Notify.NotificationStyle.CUSTOM, null);
                        }
                        break;
                    case BLACK_FRIDAY_SALE_PROMOTION_EARLY:
                        showAnalyticsNotification(context, type, message, "Black_Friday_Sale_Promotion_Early");
                        break;
                    // The early promotion's channel is deleted before the end notification is
                    // posted, so the early notification is removed when the end one appears.
                    case BLACK_FRIDAY_SALE_PROMOTION_END:
                        Notify.cancelNotification(context, NotifyChannel$Type.BLACK_FRIDAY_SALE_PROMOTION_EARLY);
                        showAnalyticsNotification(context, type, message, "Black_Friday_Sale_Promotion_End");
                        break;
                    case OS_NOTIFICATION_PAYERS_CONSENT:
                    case OS_NOTIFICATION_WEEKLY_REMINDER:
                    case FAST_STAGE_NOTIFICATION:
                    case INVALID_CHARGER:
                    case MISSED_BRUSHING:
                    case OS_NOTIFICATION_LOW_INVENTORY:
                    default:
                        break;
                }
                TuscanyLog.v("OSNotification", "Intent extra parse success");
            } catch (Exception e) {
                cancelRepeatingNotifications(context);
                TuscanyLog.d("OSNotification", "Intent extra parse failed");
                TuscanyLog.printStackTrace(e);
            }
        } else {
            TuscanyLog.v("OSNotification", "No bundle associated with intent");
        }
    }

    /**
     * Picks the 14-day reminder when background sync is allowed and the 7-day one otherwise.
     * setOfflineSessionOSNotification cancels both before arming one, so only one sync alarm stays
     * scheduled.
     */
    private void scheduleSyncReminders(Context context) {
        if (DeviceFeatureUtils.isBackgroundSyncAllowed()) {
            Notify.setOfflineSessionOSNotification(context, NotifyChannel$Type.OS_NOTIFICATION_14DAYS_SYNC);
        } else {
            Notify.setOfflineSessionOSNotification(context, NotifyChannel$Type.OS_NOTIFICATION_7DAYS_SYNC);
        }
        Notify.setDpReminderNotification(UtilityAppContext.getAppContext());

    }

    private void markFirmwareDontRemind(Context context) {
        SharedPreferencesHelper.getInstance(context).firmwarePreference.setFirmwareDontRemindAction(true);
    }

    /**
     * Cancels by deleting the type's channel through the application context, which removes every
     * notification posted on that channel id.
     */
    private void trackAndDismiss(NotifyChannel$Type type, String notification, String action) {
        TuscanyUtils.trackAnalyticsEvent("platformNotification", notification, action);
        Notify.cancelNotification(UtilityAppContext.getAppContext(), type);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check guards the switch on the action string, which would throw on null; the
        // extra handler runs either way.
        if(intent != null && intent.getAction() != null) {
            handleAction(context, intent.getAction());
        }
        handleNotificationExtra(context, intent);
    }
}
