/*
 * Lists popup notification kinds as an enum holding one value.
 */
package com.philips.cdp.ohc.tuscany.main.popup_notification

enum class PopupNotificationType {
    IMU_LOCKUP
}
