/*
 * Lists every notification type with its channel id, channel title, importance, and group id and
 * name. All constants use IMPORTANCE_HIGH and the same group. Several share a channel id (the DP
 * reminder with brush-head use, the three payer types, the two sync types), so deleting one type's
 * channel also affects the others. Notify uses ordinal() as the notification id and PendingIntent
 * request code, and NotificationReceiver reads name() back with valueOf, so reordering or renaming
 * constants breaks alarms that are already scheduled.
 */
package com.philips.cdp.ohc.tuscany.local_notifications;

import android.app.NotificationManager;

public enum NotifyChannel$Type {
    OS_NOTIFICATION_DP_REMINDER("zalvoria_channel", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    OS_NOTIFICATION_BRUSH_HEAD_USE("zalvoria_channel", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    OS_NOTIFICATION_FIRMWARE_UPGRADE("firmware_upgrade_channel", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    OS_NOTIFICATION_PAYERS_CONSENT("payers_channel", "Zalvoria_payers", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    OS_NOTIFICATION_WEEKLY_REMINDER("payers_channel", "Zalvoria_payers", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    FAST_STAGE_NOTIFICATION("payers_channel", "Zalvoria_payers", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    OS_NOTIFICATION_7DAYS_SYNC("handle_data_sync_channel", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    OS_NOTIFICATION_14DAYS_SYNC("handle_data_sync_channel", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    INVALID_CHARGER("invalid_charger_channel", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    MISSED_BRUSHING("missed_brushing_channel_id", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    BLACK_FRIDAY_SALE_PROMOTION_EARLY("black_friday_early_channel_id", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    BLACK_FRIDAY_SALE_PROMOTION_END("black_friday_end_channel_id", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul"),
    OS_NOTIFICATION_LOW_INVENTORY("low_inventory_channel_id", "Zalvoria", NotificationManager.IMPORTANCE_HIGH, "grp_azul", "Azul");

    final String channelId;
    final String channelTitle;
    final String groupName;
    final String groupId;
    final int importance;

    /**
     * The parameter order differs from the field order: importance comes third, and groupId comes
     * before groupName.
     */
    NotifyChannel$Type(String channelId, String channelTitle, int importance, String groupId, String groupName) {
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.importance = importance;
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
