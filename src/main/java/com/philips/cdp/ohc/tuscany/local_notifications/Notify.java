/*
 * Posts system notifications and schedules alarm-driven ones for the types in NotifyChannel$Type.
 * Every showNotification overload ends in the seven-argument one, which fills in defaults for
 * title, content intent and style. It then registers the type's channel group and channel and
 * posts with the type's ordinal as the id, so a second post of the same type replaces the first.
 * Scheduling goes through build, which arms AlarmManager with a broadcast to NotificationReceiver
 * carrying message, type name and end date, and the receiver later posts through showNotification.
 * Cancel and existence checks rebuild a PendingIntent with the same receiver class and ordinal
 * request code, so it matches the scheduled one.
 */
package com.philips.cdp.ohc.tuscany.local_notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.philips.cdp.ohc.tuscany.main.HomeActivity;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import androidx.core.content.ContextCompat;

import app.elvivik.support.TimeUtils;

public class Notify {

    private static final String LOG_TAG = "Notify";

    public enum NotificationStyle {
        DEFAULT,
        CUSTOM,
    }

    /**
     * Key shared by two intents: the alarm bundle stores the type's name under it, and the content
     * intent to HomeActivity stores the enum value itself.
     */
    public static final String NOTIFICATION_TYPE = "notification_type";

    public static void showNotification(Context context, NotifyChannel$Type type, String text) {
        showNotification(context, type, text, null, NotificationStyle.DEFAULT);
    }

    /**
     * title is a string resource id; it is resolved here and used as the body text, while the real
     * title comes from the next overload's default.
     */
    public static void showNotification(Context context, NotifyChannel$Type type, int title, String subText) {
        String text = context.getString(title);
        showNotification(context, type, text, subText, NotificationStyle.DEFAULT);
    }

    public static void showNotification(Context context, NotifyChannel$Type type, String text, String subText) {
        showNotification(context, type, text, subText, NotificationStyle.DEFAULT);
    }

    /**
     * Supplies the fixed resource title and a null content intent, so getPendingIntent chooses
     * where a tap leads.
     */
    public static void showNotification(Context context, NotifyChannel$Type type, String text, String subText, NotificationStyle notificationStyle) {
        String title = context.getResources().getString(R.string.HMBG_PHILIPS_ZALVORIA);
        showNotification(context, type, title, text, subText, notificationStyle, null);
    }

    public static void showNotification(Context context, NotifyChannel$Type type, String title, String text, String subText, NotificationStyle notificationStyle, PendingIntent contentIntent) {
        int color = getColor(context, R.color.alert_background_color);
        // A content intent from the caller is used as given; otherwise a tap opens HomeActivity
        // with an action chosen by type.
        PendingIntent pendingIntent = contentIntent == null ? getPendingIntent(context, type, subText) : contentIntent;
        NotificationManager notificationManager = getNotificationManager(context);
        NotificationCompat.Builder builder = getNotificationBuilder(context, color, text, title, pendingIntent, type);

        // DEFAULT expands to the full text, and CUSTOM swaps in a layout from getRemoteViews that
        // holds the title and text. A null style gets neither.
        if (notificationStyle == NotificationStyle.DEFAULT) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        } else if (notificationStyle == NotificationStyle.CUSTOM) {
            RemoteViews remoteViews = getRemoteViews(context, type, text, title);
            builder.setCustomContentView(remoteViews);
        }

        // The group and channel are created on every post. On Android, creating a channel that
        // already exists keeps its importance and the user's choices, so these values take effect
        // only the first time.
        NotificationChannelGroup notificationGroup = new NotificationChannelGroup(type.groupId, type.groupName);
        notificationManager.createNotificationChannelGroup(notificationGroup);

        NotificationChannel notificationChannel = getNotificationChannel(type.channelTitle, type.channelId, type.importance);
        notificationChannel.setGroup(type.groupId);
        notificationManager.createNotificationChannel(notificationChannel);
        // The ordinal doubles as the notification id, so reordering the enum changes which posts
        // replace each other.
        notificationManager.notify(type.ordinal(), builder.build());
    }

    /**
     * Arms an alarm that delivers the bundle to NotificationReceiver. The request code is the
     * ordinal, so each type owns one alarm slot, and FLAG_UPDATE_CURRENT makes rescheduling a type
     * overwrite its extras instead of adding a second alarm.
     */
    private static void build(Context context, NotifyChannel$Type type, String text, long startTime, long interval, long endDate, int flags) {
        TuscanyLog.d("OSNotification", " notification Created " + text);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notificationReceiverIntent = new Intent(context, NotificationReceiver.class);
        Bundle nBundle = new Bundle();
        nBundle.putString("_MESSAGE_", text);
        TuscanyLog.i(LOG_TAG, "NOTIFICATION_TYPE : " + type.name());
        nBundle.putString(Notify.NOTIFICATION_TYPE, type.name());
        nBundle.putLong("_END_DATE_", endDate);

        notificationReceiverIntent.putExtra("com.philips.ohc.sonicpro.notification", nBundle);

        TuscanyLog.i("OSNotification", "Meaasge sent "+text);

        // OR-ing FLAG_IMMUTABLE leaves flags unchanged when the caller already included it, and
        // the switch below relies on that to match its cases.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type.ordinal(), notificationReceiverIntent, flags | PendingIntent.FLAG_IMMUTABLE);

        // One-shot flags give a single exact alarm that may fire while the device is idle.
        // Update-current flags give an alarm repeating every interval ms from startTime. Any other
        // combination creates the PendingIntent but arms nothing.
        switch (flags) {
            case PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE:
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
                break;
            case PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE:
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
                break;
        }
    }

    public static void cancelNotification(Context context, NotifyChannel$Type notificationType) {
        // Deletes the type's whole channel, which removes its posted notifications along with
        // those of any type sharing the channel id; the next showNotification recreates the
        // channel.
        getNotificationManager(context).deleteNotificationChannel(notificationType.channelId);
    }

    public static void cancelRepeatingNotification(Context context, NotifyChannel$Type notificationType) {
        TuscanyLog.d("OSNotification", "canceling notification " + notificationType.toString());

        // This intent has no extras, yet it matches the one from build, because PendingIntent
        // matching ignores extras and the request code is the same ordinal.
        Intent notificationReceiverIntent = new Intent(context, NotificationReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationType.ordinal(), notificationReceiverIntent, flags);

        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself, not only the alarm, makes
        // isRepeatingNotificationExist return false afterwards.
        pendingIntent.cancel();
    }

    public static int getColor(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

    private static NotificationCompat.Builder getNotificationBuilder(Context context, int color, String text, String title, PendingIntent pending, NotifyChannel$Type type) {
        // The builder's channel id is the same type.channelId that showNotification registers
        // before posting.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, type.channelId);
        builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setColor(color)
                .setContentText(text)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.notification_icon)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(pending)
                .setVibrate(new long[]{1000 / 10, 1000 / 10, 1000 / 10, 1000 / 10, 1000 / 10})
                .setPublicVersion(getPublicVersionNotification(context, "Zalvoria"));

        return builder;
    }

    static NotificationChannel getNotificationChannel(String title, String channelId, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, title, importance);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        return notificationChannel;
    }

    static NotificationManager getNotificationManager(Context context) {
        return ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE)));
    }

    static PendingIntent getPendingIntent(Context context, NotifyChannel$Type type, String subText) {

        Intent intent = new Intent(context, HomeActivity.class);

        // Firmware and brush-head types get fixed actions, and the invalid-charger type uses its
        // ordinal as the action text; other types get no action. The request code is the ordinal
        // with FLAG_CANCEL_CURRENT, so the newest post of a type replaces its earlier tap intent.
        switch (type) {
            case OS_NOTIFICATION_FIRMWARE_UPGRADE:
                intent.setAction("aurora://firmwareupdate");
                break;
            case OS_NOTIFICATION_BRUSH_HEAD_USE:
                intent.setAction("aurora://bhm");
                break;
            case OS_NOTIFICATION_PAYERS_CONSENT:
            case OS_NOTIFICATION_WEEKLY_REMINDER:
                break;
            case INVALID_CHARGER:
                intent.setAction(Long.toString(type.ordinal()));
                break;
            default:
                break;
        }
        intent.putExtra(Notify.NOTIFICATION_TYPE, type);
        // A null or empty subtext adds no message extra.
        if (subText != null && !subText.isEmpty()) {
            intent.putExtra("NotificationMessage", subText);
        }
        return PendingIntent.getActivity(context, type.ordinal(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static Notification getPublicVersionNotification(final Context context, final String title) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "public_channel");
        notification.setContentTitle(title)
                .setContentText("Unlock to see the message")
                .setSmallIcon(R.drawable.notification_icon)
                .setCategory("status")
                .setColor(getColor(context, R.color.alert_background_color));

        return notification.build();
    }

    static RemoteViews getRemoteViews(Context context, NotifyChannel$Type type, String text, String subTitle) {
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_os_notification_layout);
        remoteView.setTextViewText(R.id.os_notification_title, subTitle);
        remoteView.setTextViewText(R.id.os_notification_text, text);

        switch (type) {
            case OS_NOTIFICATION_FIRMWARE_UPGRADE:
                setFirmwareNotificationReceiver(context, remoteView);
                break;
            case OS_NOTIFICATION_14DAYS_SYNC:
                final Resources resources = UtilityAppContext.getAppContext().getResources();
                remoteView.setTextViewText(R.id.os_notification_header, resources.getString(R.string.ORION_NO_SYNC_NOTIFICATION_TITLE));
                remoteView.setViewVisibility(R.id.os_notification_header, View.VISIBLE);
                remoteView.setViewVisibility(R.id.notification_bottom_layout, View.GONE);
                break;
            default:
                break;
        }
        return remoteView;
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists. The result therefore
     * tells whether build armed this type and it has not been cancelled since.
     */
    public static boolean isRepeatingNotificationExist(Context context, NotifyChannel$Type type) {
        Intent notifyIntent = new Intent(context, NotificationReceiver.class);
        int flags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type.ordinal(), notifyIntent, flags);
        return pendingIntent != null;
    }

    /**
     * Stores the current time, then schedules a daily repeat (AlarmManager.INTERVAL_DAY) from the
     * start time that TimeUtils computes.
     */
    public static void setDpReminderNotification(Context context) {
        final SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        sharedPreferencesHelper.generalPreference.setDPReminderNotificationTime(System.currentTimeMillis());
        long startTime = TimeUtils.getDpReminderStartTime(context);
        setRepeatingNotification(context, NotifyChannel$Type.OS_NOTIFICATION_DP_REMINDER, startTime, AlarmManager.INTERVAL_DAY);
    }

    private static void setFirmwareNotificationReceiver(final Context context, final RemoteViews remoteView1) {
        final Intent intent1 = new Intent(context, NotificationReceiver.class);
        intent1.setAction("firmware_remind_me_later_action");
        final Intent intent2 = new Intent(context, NotificationReceiver.class);
        intent2.setAction("firmware_dont_remind_me_action");
        // Both intents use request code 0 but differ in action, so they are separate
        // PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier one with the same action.
        final PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteView1.setOnClickPendingIntent(R.id.remind_later, pendingIntent1);
        remoteView1.setOnClickPendingIntent(R.id.dont_remind, pendingIntent2);
        int count = SharedPreferencesHelper.getInstance(context).firmwarePreference.getFirmwareUpgradeNotificationCount();
        // When the stored count is exactly 1, only the don't-remind button stays visible.
        if (count == 1) {
            remoteView1.setViewVisibility(R.id.remind_later, View.GONE);
        }
    }

    public static void setOfflineSessionOSNotification(Context context, NotifyChannel$Type type) {
        //clear any existing notifications before setting the current one
        cancelRepeatingNotification(context, NotifyChannel$Type.OS_NOTIFICATION_14DAYS_SYNC);
        cancelRepeatingNotification(context, NotifyChannel$Type.OS_NOTIFICATION_7DAYS_SYNC);

        // Intervals are in ms. 604,800,000 is 7 × 86,400,000, which is seven days, and
        // 1,209,600,000 is fourteen days. Any other type keeps 0, and that 0 is passed to
        // TimeUtils and setRepeatingNotification as it is.
        long interval = 0;
        switch (type) {
            case OS_NOTIFICATION_7DAYS_SYNC:
                interval = 604800000L;
                break;
            case OS_NOTIFICATION_14DAYS_SYNC:
                interval = 1209600000L;
                break;
        }

        long startTime = TimeUtils.getSyncReminderStartTime(context, interval);
        setRepeatingNotification(context, type, startTime, interval);

    }

    /**
     * Picks the bundle message per type. Promotion types get an end date of startTime +
     * INTERVAL_HALF_DAY (43,200,000 ms), after which NotificationReceiver cancels the alarm. Every
     * other type keeps endDate -1 and the message stays empty unless it is the firmware type; the
     * DP reminder and sync types supply their text at delivery.
     */
    public static void setRepeatingNotification(Context context, NotifyChannel$Type type, long startTime, long interval) {
        TuscanyLog.d("OSNotification", "setRepeatingNotification " + type.toString());
        long endDate = -1;
        String message = "";

        switch (type) {
            case OS_NOTIFICATION_FIRMWARE_UPGRADE:
                message = context.getString(R.string.FIRMWARE_OS_NOTI_MSG);
                break;
            case BLACK_FRIDAY_SALE_PROMOTION_EARLY:
            case BLACK_FRIDAY_SALE_PROMOTION_END:
                message = context.getString(R.string.BLACK_FRIDAY_PROMOTION_NOTIFICATION_TEXT);
                endDate = startTime + AlarmManager.INTERVAL_HALF_DAY;
                break;
            case OS_NOTIFICATION_PAYERS_CONSENT:
            case OS_NOTIFICATION_WEEKLY_REMINDER:
            case FAST_STAGE_NOTIFICATION:
            case INVALID_CHARGER:
            case MISSED_BRUSHING:
            case OS_NOTIFICATION_LOW_INVENTORY:
            default:
                TuscanyLog.i("OSNotification", "Default case: "+type);
                // Ignore cases
                break;
        }
        // Always passes update-current flags, so build takes its repeating branch.
        build(context, type, message, startTime, interval, endDate, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts in the custom style with a null subtext; for the firmware type, getRemoteViews adds
     * the two buttons.
     */
    public static void showCustomOsNotification(final Context context, final NotifyChannel$Type notificationType, final String message) {
        Notify.showNotification(context, notificationType, message, null, Notify.NotificationStyle.CUSTOM);
    }

    /**
     * A tap opens uri with ACTION_VIEW. Because a content intent is given, getPendingIntent is
     * never called and the empty subtext is not attached.
     */
    public static void showDartOSNotification(final Context context,NotifyChannel$Type notificationType, final String title, final String subTitle, final String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notify.showNotification(context, notificationType, title, subTitle, "", NotificationStyle.DEFAULT, pendingIntent);
    }
}
